/*
 * Declares one Retrofit call that POSTs a GraphQL query to /graphql, with the query text carried
 * in the GraphQLQuery annotation, and returns an Rx Observable of Response, which holds me, which
 * holds the loyaltyActions list.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.list.action.LoyaltyAction
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface LoyaltyActionsService {
    @POST("/graphql")
    @GraphQLQuery("""
    query Android_GetLoyaltyActions_V1 {
      me {
        loyaltyActions {
          type
          progress
          status
          points
        }
      }
    }
  """)
    fun getLoyaltyActions(@Body mockBody: Map<String, String>): Observable<Response>

    /**
     * Response and Me mirror the query's me and loyaltyActions nesting, so renaming a property
     * here without renaming the matching query field breaks how the JSON maps onto these classes.
     */
    data class Response(val me: Me)

    data class Me(val loyaltyActions: List<LoyaltyAction>)
}
