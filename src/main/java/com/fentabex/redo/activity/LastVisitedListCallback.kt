/*
 * Fills the search activity's RecyclerView with last-visited restaurants, replacing its layout
 * manager and adapter on each call; tapping an entry opens that restaurant's profile.
 */
package com.fentabex.redo.activity

import android.support.v7.widget.LinearLayoutManager
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.LastVisitedRestaurant
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.list.adapter.SearchLastVisitedAdapter

internal class LastVisitedListCallback(
    private val activity: SearchActivity
) : (List<LastVisitedRestaurant>) -> Unit {

    override fun invoke(restaurants: List<LastVisitedRestaurant>) {
        val adapter = SearchLastVisitedAdapter {

            activity.userPreferences.apply {
                // Country and region come from user preferences and are asserted non-null, so a
                // tap throws if either is unset.
                val restaurant = GraphQLRestaurant(
                    it, currentCountry!!, currentRegion!!
                )
                activity.launchRestaurantProfileIntent(
                    restaurant, Attributable.LAST_VISITED
                )
            }


        }

        val layoutManager = LinearLayoutManager(activity)
        adapter.setLastVisitedRestaurants(restaurants)
        activity.recyclerView.layoutManager = layoutManager
        activity.recyclerView.adapter = adapter
        // Jumps back to the first item after the adapter swap.
        activity.recyclerView.scrollToPosition(0)
    }
}
