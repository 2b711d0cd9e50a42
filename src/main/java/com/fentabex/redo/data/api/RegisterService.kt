/*
 * Registers a new user by POSTing a GraphQL createUser mutation to /graphql and emits the created
 * account through an RxJava Observable. The mutation text sits in the GraphQLQuery annotation,
 * Request carries values for its variables, and Response mirrors the returned data.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface RegisterService {

  /**
   * The single $password variable fills both password and passwordConfirmation, so callers never
   * send a separate confirmation.
   */
  @GraphQLQuery(
    value = """
    mutation Android_Register_V1(
      ${'$'}email: String!,
      ${'$'}password: String!,
      ${'$'}firstName: String!,
      ${'$'}lastName: String!,
      ${'$'}acceptsEmails: Boolean!
    ) {
      createUser(
        email: ${'$'}email,
        password: ${'$'}password,
        passwordConfirmation: ${'$'}password,
        firstName: ${'$'}firstName,
        lastName: ${'$'}lastName,
        acceptsEmails: ${'$'}acceptsEmails
      ) {
        id
        firstName
        lastName
        email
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
  fun register(@Body request: Request): Observable<Response>

  /**
   * Field names match the mutation's five variables one for one, and all are non-null, as their !
   * types require.
   */
  data class Request(val email: String,
                     val password: String,
                     val firstName: String,
                     val lastName: String,
                     val acceptsEmails: Boolean)

  data class Response(
    val createUser: SignInService.SignIn
  )

}
