/*
 * Signs a user in through a GraphQL mutation, with email and password or a Facebook token, and
 * turns the reply into a GraphQLUser. signIn posts SignInRepository.SignInParams to /graphql and
 * emits a Response whose SignIn mirrors the mutation's selected fields.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.GraphQLUser
import com.fentabex.redo.data.api.response.UserProfileLoyalty
import com.fentabex.redo.data.repository.SignInRepository
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface SignInService {

  /**
   * All three variables are nullable, so one mutation covers both sign-in methods, and expire is
   * fixed to false inside the query text.
   */
  @GraphQLQuery(
          """
    mutation Android_SignIn_V1(
      ${'$'}email: String,
      ${'$'}password: String,
      ${'$'}facebookToken: String
    ) {
      signIn(
        email: ${'$'}email,
        password: ${'$'}password,
        facebookAccessToken: ${'$'}facebookToken,
        expire: false
      ) {
        id
        firstName
        lastName
        email
        redoApiToken
        displayName
        avatar
        phone
        mycheckPinCode
        loyalty {
          points
        }
      }
    }
  """
  )
  @POST("/graphql")
  fun signIn(@Body request: SignInRepository.SignInParams): Observable<Response>


  data class Response(val signIn: SignIn)
  /**
   * id, firstName, lastName, email and loyalty are non-null in Kotlin, so the reply has to carry
   * them, while the other fields may be absent.
   */
  data class SignIn(val id: Int,
                    val firstName: String,
                    val lastName: String,
                    val email: String,
                    val redoApiToken: String?,
                    val displayName: String?,
                    val avatar: String?,
                    val phone: String?,
                    val mycheckPinCode: String?,
                    val loyalty: UserProfileLoyalty) {
    // GraphQLUser is built by position, and most arguments are Strings, so a change in order would
    // swap values without a compile error; id, redoApiToken and mycheckPinCode are not passed on.
    fun toUser() = GraphQLUser(firstName, lastName, email, phone, avatar, displayName, loyalty)
  }

}
