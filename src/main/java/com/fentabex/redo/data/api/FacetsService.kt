/*
 * Fetches the restaurant search facets with a Retrofit POST to the GraphQL endpoint and emits them
 * as a Response.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.repository.FacetsRepository
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface FacetsService {

  /**
   * The restaurantSearch property mirrors the query's root field, and its contents are typed as
   * FacetsRepository.Response.
   */
  data class Response(
    val restaurantSearch: FacetsRepository.Response
  )

  @GraphQLQuery(
    """
    query Android_GetFacets_V1 {
      restaurantSearch {
        facets {
          zone {
            slug
            name
            count
          }
          cuisine {
            slug
            name
            count
          }
          suitableToGoWithTag {
            slug
            name
            count
          }
          specials{
            slug
            name
            count
          }
        }
      }
    }
  """
  )
  /**
   * The query takes no variables and asks for the slug, name and count of each zone, cuisine,
   * suitableToGoWithTag and specials facet.
   */
  @POST("/graphql")
  fun getFacets(@Body mockBody: Map<String, String>): Observable<Response>


}
