/*
 * Posts a password-recovery mutation whose only input, Request.email, matches the declared $email
 * variable; with a Void result, callers see success or error but not the selected id.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface ForgotPasswordService {

  @POST("/graphql")
  @GraphQLQuery("""
    mutation Android_ForgotPassword_V1(${'$'}email: String!) {
      recoverPassword(email: ${'$'}email) {
        id
      }
    }
  """)
  fun recoverPassword(@Body request: Request): Observable<Void>

  data class Request(val email: String)
}
