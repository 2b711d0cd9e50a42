/*
 * Reports a content error on a restaurant by sending a GraphQL mutation with the restaurant's
 * numeric id, a reason and an optional description.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface ReportContentErrorService {


  @GraphQLQuery(
    value = """
    mutation Android_ReportContentError_V1(
      ${'$'}restaurantId: Int!,
      ${'$'}reason: String!,
      ${'$'}description: String
    ) {
      reportRestaurantContentError(
        restaurantId: ${'$'}restaurantId,
        reason: ${'$'}reason,
        description: ${'$'}description
      )
    }
  """
  )
  @POST("/graphql")
  fun reportContentError(@Body request: Request): Observable<Void?>

  /**
   * description is nullable to match the optional String variable, while restaurantId and reason
   * map to the non-null Int! and String! variables.
   */
  data class Request(val restaurantId: Int, val reason: String, val description: String?)

}
