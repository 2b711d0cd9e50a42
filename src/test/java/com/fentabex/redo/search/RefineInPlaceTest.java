/*
 * Drives SearchActivity through its own controls and checks how the presenter's state and the list
 * follow. The first test taps the discount chip and waits for a new answer. It then types part of
 * a name, waits for autocomplete rows, taps one, and reads the intent Robolectric recorded. The
 * second test types a full name, taps the search icon, and waits until the state holds just that
 * restaurant. Both choose Buenos Aires first, and the expected names and counts are that city's
 * data from the backend.
 */
package com.fentabex.redo.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.list.adapter.AutocompleteAdapter;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filter bar and the search field refine the results inside SearchActivity. */
public class RefineInPlaceTest extends SearchTestCase {

    @Test
    public void theDiscountChipRefetchesAndTypingSuggestsRestaurants() {
        chooseBuenosAires();
        SearchActivity activity = openSearch(new SearchModel());
        waitForResults(activity);
        // Nine is the unfiltered Buenos Aires answer; the wait below uses a change from it to tell
        // that the refetch has landed.
        assertEquals(9, activity.getPresenter().getState().getRestaurants().size());

        RecyclerView filters = activity.findViewById(R.id.filters_recycler_view);
        String withDiscount = context().getString(R.string.with_discount);
        FacetFilterTest.rowTitled(filters, R.id.title, withDiscount).itemView.performClick();
        // Loading must be false as well, so the names are not read while the refetch is still
        // under way.
        waitUntil(() -> activity.getPresenter().getState().getRestaurants().size() != 9 && !activity.getPresenter().getState().getLoading());

        assertEquals(new HashSet<>(Arrays.asList("La Cabrera", "Osaka", "Il Ballo del Mattone", "Mar Azul", "Cantina Chiquilín")),
                new HashSet<>(names(activity.getPresenter().getState().getRestaurants())));
        // The chip now shows as applied.
        assertTrue(FacetFilterTest.rowTitled(filters, R.id.title, withDiscount).itemView.isSelected());

        SearchView searchView = activity.findViewById(R.id.search_view);
        // Passing false sets the text without submitting, so only suggestions should follow, not a
        // new search.
        searchView.setQuery("cabr", false);
        RecyclerView list = activity.findViewById(R.id.search_recycler_view);
        // The suggestions adapter replaces the results adapter; two rows are what the data gives
        // for "cabr".
        waitUntil(() -> list.getAdapter() instanceof AutocompleteAdapter && list.getAdapter().getItemCount() == 2);
        TextView first = rowAt(list, 0).itemView.findViewById(R.id.result_name);
        assertTrue(first.getText().toString().startsWith("La Cabrera"));

        rowAt(list, 0).itemView.performClick();
        // Robolectric records the intent instead of starting the profile, and
        // getNextStartedActivity hands it back.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
    }

    /** After an answer that fits one page, a query sent from the search field starts a new search. */
    @Test
    public void aQueryFromTheSearchFieldAfterOnePageFetchesItsRestaurants() {
        chooseBuenosAires();
        SearchActivity activity = openSearch(new SearchModel());
        waitForResults(activity);

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("osaka", false);
        // The query is submitted through the icon's click, since setQuery above was told not to
        // submit.
        activity.findViewById(R.id.search_icon).performClick();
        waitUntil(() -> names(activity.getPresenter().getState().getRestaurants()).equals(Arrays.asList("Osaka")));
    }
}
