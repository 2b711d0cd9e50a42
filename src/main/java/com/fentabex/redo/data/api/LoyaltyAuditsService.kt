/*
 * Fetches the me.loyaltyAudits list with a single GraphQL POST to /graphql and wraps the reply in
 * an Rx Observable of Response.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.LoyaltyAudit
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface LoyaltyAuditsService {

    @POST("/graphql")
    @GraphQLQuery("""
    query Android_GetLoyaltyAudits_V1 {
      me {
        loyaltyAudits {
          actionPoints
          totalPoints
          dateTime
          type
          status
          description
        }
      }
    }
  """)
    fun getLoyaltyAudits(@Body mockBody: Map<String, String>): Observable<Response>

    /**
     * Each property name matches a field in the query, since the JSON is read by key: me, then
     * loyaltyAudits, each entry mapped to a LoyaltyAudit.
     */
    data class Response(val me: Me)

    data class Me(val loyaltyAudits: List<LoyaltyAudit>)
}
