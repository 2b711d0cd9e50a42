/*
 * Checks that opening a restaurant profile records it as last visited, and that a new search lists
 * it once its search field gets focus. The test searches for one name and builds ProfileActivity
 * for the first result. It waits until that profile's LastVisitedManager reports something stored.
 * Then it opens an empty search, focuses the field, and waits for the list to switch to
 * SearchLastVisitedAdapter with data. It checks both the adapter's data and the text of the first
 * cell in the first row's nested strip.
 */
package com.fentabex.redo.search;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.data.LastVisitedManager;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.api.response.LastVisitedRestaurant;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.list.adapter.SearchLastVisitedAdapter;
import com.fentabex.redo.ui.view.PrettySearchView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A profile that was opened shows first among the last visited when the search field gets focus. */
public class LastVisitedTest extends SearchTestCase {

    /** What the manager keeps, as its observable gives it. */
    private static List<LastVisitedRestaurant> stored(LastVisitedManager manager) {
        // Only what the observable emits during subscribe reaches the list, so anything delivered
        // later is missing when it returns, and the caller polls this with waitUntil.
        List<LastVisitedRestaurant> stored = new ArrayList<>();
        manager.getLastVisitedRestaurants().subscribe(stored::addAll);
        return stored;
    }

    @Test
    public void aVisitedProfileShowsInLastVisited() {
        chooseBuenosAires();

        // Open La Cabrera's profile, as a tap on a search result does.
        SearchActivity results = openSearch(new SearchModel("La Cabrera"));
        waitForResults(results);
        GraphQLRestaurant restaurant = results.getPresenter().getState().getRestaurants().get(0);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.newIntent(context(), restaurant, "search-results")).setup().get();
        // Without this wait the second search could run before the visit has been stored and find
        // nothing to list.
        waitUntil(() -> !stored(profile.lastVisitedManager).isEmpty());

        // Focusing the search field of a new search lists it.
        SearchActivity search = openSearch(new SearchModel());
        waitForResults(search);
        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        ((PrettySearchView) search.findViewById(R.id.pretty_search_view)).getSearchText().requestFocus();
        // Focus swaps the adapter, and the non-empty check also waits for the stored restaurants
        // to reach it.
        waitUntil(() -> list.getAdapter() instanceof SearchLastVisitedAdapter
                && !((SearchLastVisitedAdapter) list.getAdapter()).getRestaurants().isEmpty());

        List<LastVisitedRestaurant> shown = ((SearchLastVisitedAdapter) list.getAdapter()).getRestaurants();
        assertEquals("La Cabrera", shown.get(0).getName());
        assertEquals(restaurant.getId(), shown.get(0).getId());

        // The first row holds a RecyclerView of its own, so rowAt is used twice: row 0 of the
        // outer list, then cell 0 of that strip.
        RecyclerView strip = rowAt(list, 0).itemView.findViewById(R.id.last_search_recycler);
        TextView name = rowAt(strip, 0).itemView.findViewById(R.id.restaurant_name);
        assertTrue(name.getText().toString().contains("La Cabrera"));
    }
}
