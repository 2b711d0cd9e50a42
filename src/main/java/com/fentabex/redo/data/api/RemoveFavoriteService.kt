/*
 * Removes a restaurant, identified by its slug, from the user's favorites with a GraphQL mutation
 * POSTed to /graphql.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.SlugWrapper
import com.fentabex.redo.data.api.annotations.GraphQLQuery
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface RemoveFavoriteService {


  @GraphQLQuery(
    value = """
    mutation Android_RemoveFavorite_V1(${'$'}slug: String!) {
      removeRestaurantFromFavorites(restaurantSlug: ${'$'}slug) {
        name
      }
    }
  """
  )
  /**
   * The emitted value is typed as nullable Void, so subscribers get no restaurant data back.
   */
  @POST("/graphql")
  fun removeFavorite(@Body slug: SlugWrapper): Observable<Void?>
}
