/*
 * Loads one page of a restaurant's full-size review photos, each with its review, reservation time
 * and author, along with the restaurant's id and internalId. The page number in Request is passed
 * straight to the reviewPhotos page argument.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface RestaurantReviewPhotoService {

  @GraphQLQuery(
    value = """
    query Android_RestaurantReviewPhotos_V1(
      ${'$'}id: String!,
      ${'$'}page: Int!
      ) {
        restaurant(slug: ${'$'}id) {
          id
          internalId
          reviewPhotos(version: FULL_SIZE, page: ${'$'}page) {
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
  fun getReviewPhotos(@Body params: Request): Observable<Response>


  /**
   * id fills the $id variable, but the query uses it as the restaurant's slug argument, so it must
   * hold a slug string rather than a numeric id.
   */
  data class Request(val id: String, val page: Int)

  data class Response(val restaurant: GraphQLRestaurant)
}
