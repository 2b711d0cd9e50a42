/*
 * Singleton Repository subclass, registered under the name Autocomplete with user preferences,
 * that turns a query string into a list of autocomplete results from AutocompleteService.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.AutocompleteService
import com.fentabex.redo.data.api.response.AutocompleteResult
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class AutocompleteRepository @Inject constructor(private val autocompleteService: AutocompleteService, val userPreferences : UserPreferences) : Repository<List<AutocompleteResult>, String>("Autocomplete", userPreferences) {

    /**
     * Sends the query with a fixed 10 in the request, then drops null entries so subscribers only
     * receive non-null results.
     */
    override fun executeAndReturnObservable(query: String): Observable<List<AutocompleteResult>> {
        return autocompleteService.fetchSuggestions(AutocompleteService.Request(query, 10))
                .map { it.autocomplete.filterNotNull() }
    }
}
