package com.fentabex.redo.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.trackers.CrashlyticsTracker;
import com.fentabex.redo.trackers.Tracker;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.model.Country;
import com.fentabex.redo.model.Region;
import com.fentabex.redo.model.RegionWithCountry;

import com.squareup.otto.Bus;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Helpers shared by the search tests (J11–J18). */
abstract class SearchTestCase extends RedoTestCase {

    /** A singleton of the app's graph, reached through an object the graph injects. */
    @SuppressWarnings("unchecked")
    static <T> T fromGraph(Class<?> declaringClass, String fieldName) {
        try {
            CrashlyticsTracker tracker = new CrashlyticsTracker(context());
            RedoApplication.get(context()).inject(tracker);
            Field field = declaringClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(tracker);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Bus bus() {
        return fromGraph(Tracker.class, "bus");
    }

    static SearchActivity openSearch(SearchModel model) {
        return Robolectric.buildActivity(SearchActivity.class, SearchActivity.newIntent(context(), model)).setup().get();
    }

    /** Waits until the search screen has its answer. */
    static void waitForResults(SearchActivity activity) {
        waitUntil(() -> activity.getPresenter().getState().getLoaded() && !activity.getPresenter().getState().getLoading());
    }

    /** São Paulo, as the stand-in backend's config describes it. */
    static RegionWithCountry saoPaulo() {
        Region region = new Region("São Paulo", "sao-paulo", "America/Sao_Paulo",
                "-23.550520,-46.633308", "12:00", "15:00", "19:00", "23:00", true,
                Collections.emptyList(), Collections.emptyList(), false,
                Collections.emptyList(), null, true);
        Country country = new Country();
        country.setCode("br");
        country.setName("Brasil");
        country.setLocale("pt_BR");
        country.setCurrency("BRL");
        country.setTheForkStatus("live");
        country.setRegions(Collections.singletonList(region));
        return new RegionWithCountry(region, country);
    }

    /** Lays the list itself out on a phone-sized screen so its rows exist. */
    static void layOutList(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static RecyclerView.ViewHolder rowAt(RecyclerView list, int position) {
        layOutList(list);
        return list.findViewHolderForAdapterPosition(position);
    }

    static List<String> names(List<GraphQLRestaurant> restaurants) {
        List<String> names = new ArrayList<>();
        for (GraphQLRestaurant restaurant : restaurants) {
            names.add(restaurant.getName());
        }
        return names;
    }
}
