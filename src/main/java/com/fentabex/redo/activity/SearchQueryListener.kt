/*
 * Switches the search screen between last-visited restaurants for an empty or blank query and
 * autocomplete suggestions otherwise, and tracks each autocomplete attempt.
 */
package com.fentabex.redo.activity

import android.support.v7.widget.SearchView
import com.fentabex.redo.tracking.TrackingEvent

class SearchQueryListener(
    private val activity: SearchActivity
) : SearchView.OnQueryTextListener {

    /**
     * Returning false leaves submit handling to SearchView's default.
     */
    override fun onQueryTextSubmit(query: String?) = false

    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText.isNullOrBlank()) {
            activity.loadLastVisited()
        } else {
            activity.trackingUtils.sendEvent(
                TrackingEvent.SearchAutocompleteIntention()
            )
            // Non-null here since isNullOrBlank was false.
            activity.presenter.fetchAutocompleteResults(newText!!) {
                activity.loadAutocomplete(newText, it)
            }
        }
        return false
    }
}
