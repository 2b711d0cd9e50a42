/*
 * Fetches the restaurant search facet set through FacetsService. The base Repository, named
 * "Facets", takes a RegionWithCountry as its request type and gets a Response back from
 * executeAndReturnObservable.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.FacetsService
import com.fentabex.redo.data.api.response.GraphQLFacetSet
import com.fentabex.redo.model.RegionWithCountry
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class FacetsRepository @Inject constructor(private val facetsService: FacetsService,
                                           userPreferences: UserPreferences) : Repository<FacetsRepository.Response, RegionWithCountry>("Facets", userPreferences) {

    class Response(
        val facets: GraphQLFacetSet
    )

    /**
     * The service is called with an empty argument map. Each reply is then unwrapped to its
     * restaurantSearch part, which subscribers receive as the Response.
     */
    override fun executeAndReturnObservable(region: RegionWithCountry): Observable<Response> =
        facetsService.getFacets(emptyMap()).map {
            it.restaurantSearch
        }

}
