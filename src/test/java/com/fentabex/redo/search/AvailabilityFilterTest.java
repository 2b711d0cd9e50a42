/*
 * Opens an unfiltered search, opens the availability sheet from the filter bar, picks the second
 * day and lunch, and checks that applying them narrows the results to the number the sheet
 * counted. A second test collects tracking events from the activity's bus and checks that closing
 * the sheet reports the type "availability". openSheet finds the filter row by its localized
 * title, then waits for the fragment under its tag and for the sheet to finish loading.
 */
package com.fentabex.redo.search;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.fragment.filter.FilterAvailabilityFragment;
import com.fentabex.redo.fragment.filter.FilterFacetFragment;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.tracking.FilterModalClosePayload;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A day and a meal time narrow the results to restaurants with free tables then. */
public class AvailabilityFilterTest extends SearchTestCase {

    @Test
    public void tomorrowsLunchKeepsOnlyRestaurantsWithLunchSlots() {
        chooseBuenosAires();
        SearchActivity activity = openSearch(new SearchModel());
        waitForResults(activity);

        FilterAvailabilityFragment sheet = openSheet(activity);
        // The sheet offers thirty dates, and row 1 is the second one, which the wait below
        // compares with getAllDates().get(1).
        assertEquals(30, sheet.getPresenter().getState().getAllDates().size());

        RecyclerView days = sheet.getView().findViewById(R.id.all_recycler_view);
        rowAt(days, 1).itemView.performClick();
        sheet.getView().findViewById(R.id.lunch_filter_container).performClick();
        // Both taps update the sheet in the background. The wait requires the chosen range and
        // date in the state, loading finished and a positive count, so the count read next belongs
        // to this choice.
        waitUntil(() -> sheet.getPresenter().getState().getSelectedTimeRange() == FilterAvailabilityFragment.TimeRange.Noon
                && sheet.getPresenter().getState().getSelectedDate().equals(sheet.getPresenter().getState().getAllDates().get(1))
                && !sheet.getPresenter().getState().getLoading() && sheet.getPresenter().getState().getTotalRecords() > 0);
        int counted = sheet.getPresenter().getState().getTotalRecords();

        Button apply = sheet.getView().findViewById(R.id.button);
        apply.performClick();
        // Apply runs the search again, and the list must reach the sheet's count and stop loading
        // before the names are read.
        waitUntil(() -> activity.getPresenter().getState().getRestaurants().size() == counted
                && !activity.getPresenter().getState().getLoading());

        List<String> names = names(activity.getPresenter().getState().getRestaurants());
        assertEquals(counted, names.size());
        // Nine is the unfiltered count that the cuisine sheet shows for this region, so fewer
        // means the filter removed some restaurants.
        assertTrue(names.size() < 9);
        assertTrue(names.contains("La Cabrera"));
        // Dinner-only restaurants have no lunch tables.
        assertFalse(names.contains("Osaka"));
        assertFalse(names.contains("Taquería Roja"));
    }

    /** Closing the sheet is tracked as the availability filter's, not as another filter's. */
    @Test
    public void closingTheSheetIsTrackedAsAvailability() {
        chooseBuenosAires();
        SearchActivity activity = openSearch(new SearchModel());
        waitForResults(activity);
        List<TrackingUtils.CustomEvent> tracked = new ArrayList<>();
        // The anonymous subscriber records every CustomEvent posted on the activity's bus. The
        // list is read right after the click with no wait, so the close event is expected to be
        // posted during the click.
        activity.getBus().register(new Object() {
            @Subscribe
            public void on(TrackingUtils.CustomEvent event) {
                tracked.add(event);
            }
        });

        openSheet(activity).getView().findViewById(R.id.close).performClick();
        // findFirst().get() throws if no close event was posted, which fails the test.
        TrackingUtils.CustomEvent close = tracked.stream()
                .filter(e -> FilterFacetFragment.EVENT_FILTER_MODAL_CLOSE.equals(e.getName())).findFirst().get();
        assertEquals("availability", ((FilterModalClosePayload) close.getPayload()).getType());
    }

    private static FilterAvailabilityFragment openSheet(SearchActivity activity) {
        RecyclerView filters = activity.findViewById(R.id.filters_recycler_view);
        // Reuses FacetFilterTest's rowTitled to find the filter row by its localized label.
        FacetFilterTest.rowTitled(filters, R.id.title, context().getString(R.string.with_online_reservation)).itemView.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FILTER_FRAGMENT_RESERVATION_ONLINE_TAG") != null);
        FilterAvailabilityFragment sheet = (FilterAvailabilityFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FILTER_FRAGMENT_RESERVATION_ONLINE_TAG");
        waitUntil(() -> sheet.getView() != null && !sheet.getPresenter().getState().getLoading());
        return sheet;
    }
}
