/*
 * Checks what SearchActivity lists for a given SearchModel. It looks at the restaurants and totals
 * in the presenter's state, the paging flags, and which view holder types the RecyclerView shows.
 * Each test opens the activity with a model, waits on state flags, and reads rows through rowAt.
 * The failure test stops the shared backend and asks for a refetch through the open-now chip.
 * After checking the error row, it starts a new backend on the same port and clicks retry.
 */
package com.fentabex.redo.search;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.list.adapter.AppliedFilterViewHolder;
import com.fentabex.redo.list.adapter.EmptyOrErrorViewHolder;
import com.fentabex.redo.stubs.backend.StandInBackend;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SearchActivity lists the results of its model, page by page, with the applied filters. */
public class SearchResultsTest extends SearchTestCase {

    /**
     * Only forwards to openSearch.
     */
    private static SearchActivity open(SearchModel model) {
        return openSearch(model);
    }

    @Test
    public void aCuisineSearchListsOnlyThatCuisineThenTheAppliedFilters() {
        // A model carrying just the grill cuisine facet and no text query.
        SearchActivity activity = open(new SearchModel(Collections.singletonList(new GraphQLFacet("grill", "Grill", 0)), null));
        // Waits for loaded alone, unlike waitForResults, which also needs loading to be false.
        waitUntil(() -> activity.getPresenter().getState().getLoaded());

        SearchActivity.State state = activity.getPresenter().getState();
        assertEquals(new HashSet<>(Arrays.asList("La Cabrera", "Don Julio")), new HashSet<>(names(state.getRestaurants())));
        assertEquals(2, state.getTotalRecords());
        // One page of 21 holds both, so this is the last page and scrolling asks for nothing more.
        assertTrue(state.isLast());
        assertFalse(activity.getPresenter().hasMoreResults());

        RecyclerView list = activity.findViewById(R.id.search_recycler_view);
        // Three rows: the two restaurants at 0 and 1, then the applied-filters row at index 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(rowAt(list, 2) instanceof AppliedFilterViewHolder);
    }

    @Test
    public void anEmptyResultShowsTheNoResultsRow() {
        SearchActivity activity = open(new SearchModel("no such restaurant anywhere"));
        waitUntil(() -> activity.getPresenter().getState().getLoaded());

        RecyclerView list = activity.findViewById(R.id.search_recycler_view);
        // For an empty answer, a single row stands for the whole list.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = rowAt(list, 0);
        assertTrue(row instanceof EmptyOrErrorViewHolder);
        assertEquals(context().getString(R.string.filter_no_results),
                ((TextView) row.itemView.findViewById(R.id.title_message)).getText().toString());
    }

    @Test
    public void aFailedCallShowsTheErrorRowWhoseRetryFetchesAgain() {
        SearchActivity activity = open(new SearchModel("grill"));
        waitForResults(activity);

        // The backend goes away, then a filter chip asks for a new first page.
        backend.stop();
        RecyclerView filters = activity.findViewById(R.id.filters_recycler_view);
        FacetFilterTest.rowTitled(filters, R.id.title, context().getString(R.string.open_now)).itemView.performClick();
        // Error is only trusted once loading is false, so the check does not pass while the failed
        // call is still settling.
        waitUntil(() -> activity.getPresenter().getState().getError() && !activity.getPresenter().getState().getLoading());

        RecyclerView list = activity.findViewById(R.id.search_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && rowAt(list, 0) instanceof EmptyOrErrorViewHolder);
        RecyclerView.ViewHolder row = rowAt(list, 0);
        assertEquals(context().getString(R.string.something_went_wrong),
                ((TextView) row.itemView.findViewById(R.id.title_message)).getText().toString());

        // A new backend on the port the app already uses; the shared field is reassigned so later
        // code sees the live one.
        backend = StandInBackend.start(backendPort());
        row.itemView.findViewById(R.id.button_retry).performClick();
        // Retry starts again from a search without filters: every Buenos Aires restaurant.
        waitUntil(() -> !activity.getPresenter().getState().getError() && !activity.getPresenter().getState().getLoading()
                && activity.getPresenter().getState().getRestaurants().size() == 9);
    }
}
