/*
 * Posts a GraphQL mutation to /graphql that adds the restaurant with the wrapped slug to
 * favorites.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.SlugWrapper
import com.fentabex.redo.data.api.annotations.GraphQLQuery
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface AddFavoriteService {
    /**
     * ${'$'} puts a literal dollar sign in the raw string, so $slug stays a GraphQL variable.
     */
    @GraphQLQuery("""
    mutation Android_AddFavorite_V1(${'$'}slug: String!) {
      addRestaurantToFavorites(restaurantSlug: ${'$'}slug) {
        name
      }
    }
  """)
    @POST("/graphql")
    fun addFavorite(@Body slugWrapper: SlugWrapper): Observable<Void>
}
