/*
 * Fetches the signed-in user's suggested restaurants with a GraphQL query that needs no variables.
 * getSuggestedRestaurants posts a map to /graphql, and the nested Response and FeedResponse types
 * follow the me.feed path of the query down to a GraphQLFeed.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.GraphQLFeed
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface SuggestedService {

  /**
   * The allRestaurantProps fragment names the fields selected for each suggested restaurant, and
   * the query itself declares no variables.
   */
  @GraphQLQuery("""
    fragment allRestaurantProps on Restaurant {
      id
      slug
      name
      location
      numericRating
      region {
        code
        name
      }
      country {
        currency
        code
      }
      pricing {
        expectedMealPrice
      }
      primaryPhoto(version: FULL_SIZE) {
        url
      }
      reviews {
        count
      }
      primaryCuisine {
        name
      }
      zone {
        name
      }
    }

    query Android_GetSuggestedRestaurants_V1 {
      me {
        feed {
          suggestedRestaurants {
            ...allRestaurantProps
          }
        }
      }
    }
  """)
  @POST("/graphql")
  fun getSuggestedRestaurants(@Body mockBody: Map<String, String>): Observable<Response>

  /**
   * Response.me and FeedResponse.feed follow the me { feed { ... } } nesting, so their names have
   * to match the query's fields.
   */
  data class Response(val me: FeedResponse)
  data class FeedResponse(val feed: GraphQLFeed)
}
