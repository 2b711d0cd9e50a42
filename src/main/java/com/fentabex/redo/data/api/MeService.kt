/*
 * The query uses the alias user: info, so the JSON carries the info fields under the key user, and
 * UserProfile has to read them from that key.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.UserProfile
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * Retrofit service to get me data.
 */
interface MeService {
    @POST("/graphql")
    @GraphQLQuery("""
    query Android_GetMe_V1 {
      me {
        user: info {
          phone
          lastName
          firstName
          email
          avatar
          displayName
          loyalty {
            points
          }
        }
        communicationChannels {
          name
          enabled
        }
      }
    }
  """)
    fun getMe(@Body mockBody: Map<String, String>): Observable<Response>

    /**
     * Here me is nullable, unlike the non-null me in the sibling Response classes, so callers have
     * to handle a reply with no me object.
     */
    data class Response(val me: UserProfile?)
}
