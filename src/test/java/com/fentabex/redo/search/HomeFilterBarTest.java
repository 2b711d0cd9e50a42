package com.fentabex.redo.search;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.arch.PresentedActivity;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.fragment.SearchBarFragment;
import com.fentabex.redo.fragment.filter.FilterCuisineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home filter bar starts a search by zone or filter, or opens a filter sheet. */
public class HomeFilterBarTest extends SearchTestCase {

    private MainActivity main;

    private void openHome() {
        chooseBuenosAires();
        // The region's facet catalogue is fetched first. Robolectric runs the looper between the
        // steps of setup(), so a catalogue arriving between the bar's onViewCreated and its onStart
        // (where it joins the bus) would find no one listening; on a device both run in one go.
        SearchActivity search = openSearch(new SearchModel());
        waitUntil(() -> search.suggestionDB.getZones() != null);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bar is built from the region's top zones.
        waitUntil(() -> {
            RecyclerView zones = main.findViewById(R.id.zones_recycler_view);
            return zones != null && zones.getAdapter() != null && zones.getAdapter().getItemCount() > 2;
        });
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start-up screens are not this job's
        }
    }

    private static RecyclerView.ViewHolder rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rowAt(list, i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private SearchActivity.State startedSearch() {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return (SearchActivity.State) started.getSerializableExtra(PresentedActivity.Companion.getSTATE());
    }

    @Test
    public void aZoneChipSearchesThatZone() {
        openHome();
        RecyclerView zones = main.findViewById(R.id.zones_recycler_view);
        // Near me, the top zones by count (Palermo has most restaurants), then "more zones".
        assertEquals("Palermo", ((TextView) rowAt(zones, 1).itemView.findViewById(R.id.title)).getText().toString());

        rowAt(zones, 1).itemView.performClick();

        assertEquals("palermo", startedSearch().getSearchModel().getZones().get(0).getSlug());
    }

    @Test
    public void withDiscountSearchesDiscountsAndFoodOpensTheCuisineSheet() {
        openHome();
        RecyclerView filters = main.findViewById(R.id.filters_recycler_view);

        rowTitled(filters, context().getString(R.string.with_discount)).itemView.performClick();
        assertTrue(startedSearch().getSearchModel().getWithDiscount());

        rowTitled(filters, context().getString(R.string.search_bar_food)).itemView.performClick();
        SearchBarFragment bar = (SearchBarFragment) main.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        waitUntil(() -> bar.getChildFragmentManager().findFragmentByTag(SearchBarFragment.FILTER_FRAGMENT) != null);
        Fragment sheet = bar.getChildFragmentManager().findFragmentByTag(SearchBarFragment.FILTER_FRAGMENT);
        assertTrue(sheet instanceof FilterCuisineFragment);
    }
}
