/*
 * Opens an unfiltered search, loads the cuisine catalogue, opens the food sheet and toggles Grill.
 * The sheet recounts the matches and its button text follows the count, and Apply runs the search
 * again with that cuisine. rowTitled is shared with AvailabilityFilterTest.
 */
package com.fentabex.redo.search;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.fragment.filter.FilterCuisineFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cuisine sheet counts the matches as cuisines are toggled, and Apply searches with them. */
public class FacetFilterTest extends SearchTestCase {

    /**
     * Walks each adapter position through rowAt and returns the first row whose title view shows
     * exactly this text, case included. When no row matches it throws an AssertionError naming the
     * title instead of returning null.
     */
    static RecyclerView.ViewHolder rowTitled(RecyclerView list, int titleId, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rowAt(list, i);
            if (title.equals(((TextView) row.itemView.findViewById(titleId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theCountFollowsTheTogglesAndApplySearchesAgain() {
        chooseBuenosAires();
        SearchActivity activity = openSearch(new SearchModel());
        waitForResults(activity);
        // The cuisine sheet lists the region's facet catalogue.
        activity.suggestionDB.getFacets();
        waitUntil(() -> activity.suggestionDB.getCuisines() != null);

        RecyclerView filters = activity.findViewById(R.id.filters_recycler_view);
        rowTitled(filters, R.id.title, context().getString(R.string.search_bar_food)).itemView.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FILTER_FRAGMENT_FOOD") != null);
        FilterCuisineFragment sheet = (FilterCuisineFragment) activity.getSupportFragmentManager().findFragmentByTag("FILTER_FRAGMENT_FOOD");
        // Nine is the count with no cuisine chosen. Waiting for that count and for loading to end
        // makes sure the button text has settled before it is read.
        waitUntil(() -> sheet.getView() != null && sheet.getPresenter().getState().getTotalRecords() == 9
                && !sheet.getPresenter().getState().getLoading());
        Button apply = sheet.getView().findViewById(R.id.button);
        assertEquals("Show 9 results", apply.getText().toString());

        RecyclerView cuisines = sheet.getView().findViewById(R.id.all_recycler_view);
        // Toggling Grill takes the count from 9 to 2, and the button reads "Show 2 results".
        rowTitled(cuisines, R.id.name, "Grill").itemView.performClick();
        // The count is asked again (without restaurants) once the toggles settle.
        waitUntil(() -> sheet.getPresenter().getState().getTotalRecords() == 2 && !sheet.getPresenter().getState().getLoading());
        assertEquals("Show 2 results", apply.getText().toString());
        assertTrue(apply.isEnabled());

        apply.performClick();
        // Applying must yield the two restaurants the count promised, compared as a set because
        // order is not checked.
        waitUntil(() -> activity.getPresenter().getState().getRestaurants().size() == 2 && !activity.getPresenter().getState().getLoading());
        assertEquals(new HashSet<>(Arrays.asList("La Cabrera", "Don Julio")),
                new HashSet<>(names(activity.getPresenter().getState().getRestaurants())));
    }
}
