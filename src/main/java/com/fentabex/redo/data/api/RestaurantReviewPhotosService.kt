/*
 * Fetches all full-size review photos of a restaurant in one unpaged GraphQL query, keyed by slug
 * and without the restaurant's id fields. The fields requested for each photo are the same as in
 * RestaurantReviewPhotoService, which takes a page number.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.SlugWrapper
import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.RestaurantReviewPhoto
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface RestaurantReviewPhotosService {


  @GraphQLQuery(
    value = """
    query Android_GetRestaurantReviewPhotos_V1(${'$'}slug: String!) {
      restaurant(slug: ${'$'}slug) {
        reviewPhotos(version: FULL_SIZE) {
          url
          review {
            positive
            body
            numericRating
            reservation {
              date
              time
              dateTime
            }
            user {
              id
              avatar
              displayName
              firstName
              lastName
            }
          }
        }
      }
    }
  """
  )
  @POST("/graphql")
  fun getRestaurantReviewPhotos(@Body slug: SlugWrapper): Observable<Response>

  /**
   * Response and Wrapper nest exactly as restaurant { reviewPhotos } does in the query, so the
   * list is read as restaurant.reviewPhotos.
   */
  data class Response(val restaurant: Wrapper)

  data class Wrapper(val reviewPhotos: List<RestaurantReviewPhoto>)


}
