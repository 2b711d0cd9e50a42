/*
 * Requests search suggestions by posting the typed text and a count. The query's inline fragments
 * pick extra fields by result type: restaurants get zone, cuisine and location, and facets get a
 * count. The results are decoded as AutocompleteResult.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.AutocompleteResult
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface AutocompleteService {

    @GraphQLQuery("""
    query Android_Autocomplete_V1(${'$'}query: String!, ${'$'}count: Int) {
      autocomplete(query: ${'$'}query, count: ${'$'}count) {
        id
        type
        ... on RestaurantAutocomplete {
          name
          zone
          primaryCuisine
          location
          slug
          icon(version: MOBILE_SMALL)
        }
        ... on FacetAutocomplete {
          name
          slug
          id
          count
          icon(version: MOBILE_SMALL)
        }
      }
    }
  """)
    @POST("/graphql")
    fun fetchSuggestions(@Body req: Request): Observable<Response>

    /**
     * The field names are the same as the query variables $query and $count.
     */
    data class Request(val query: String, val count: Int)

    data class Response(val autocomplete: List<AutocompleteResult>)
}
