/*
 * Pages through a restaurant's reviews five at a time by slug, returning the total count and, for
 * each review, its text, verdict, author, reservation date and first small photo. The page size
 * and the fields per review are the same as in the profile query's reviews block.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.ReviewsWrapper
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface RestaurantReviewsService {


  @GraphQLQuery(
    value = """
    query Android_RestaurantReviews_V1(${'$'}restaurantSlug: String!, ${'$'}page: Int!) {
      restaurant(slug: ${'$'}restaurantSlug) {
        reviews(pagination: { count: 5, page: ${'$'}page }) {
          count
          review {
            body
            positive
            user {
              avatar
              displayName
            }
            reservation {
              date
            }
            photos(version: MOBILE_SMALL, count: 1) {
              url
            }
          }
        }
      }
    }
  """
  )
  @POST("/graphql")
  fun getRestaurantReviews(@Body req: Request): Observable<Response>

  /**
   * These are plain classes, not data classes, so they get no generated equals or copy. Their
   * field names match the query's variables and its root field.
   */
  class Request(val restaurantSlug: String, val page: Int)

  class Response(val restaurant: ReviewsWrapper)
}
