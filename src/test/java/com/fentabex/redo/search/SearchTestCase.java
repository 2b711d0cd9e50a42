/*
 * Shared helpers for the search tests: opening SearchActivity with a model, waiting on its
 * presenter's state, reaching laid-out rows of a RecyclerView, listing restaurant names, and
 * reading singletons out of the app's dependency graph by reflection.
 */
package com.fentabex.redo.search;

import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.trackers.CrashlyticsTracker;
import com.fentabex.redo.trackers.Tracker;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;

import com.squareup.otto.Bus;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

/** Helpers shared by the search tests. */
abstract class SearchTestCase extends RedoTestCase {

    /** A singleton of the app's graph, reached through an object the graph injects. */
    @SuppressWarnings("unchecked")
    static <T> T fromGraph(Class<?> declaringClass, String fieldName) {
        // Injects a new CrashlyticsTracker from the application's graph and reads the named field
        // from it. declaringClass must be the class that declares the field, as Tracker does for
        // "bus", because getDeclaredField does not search superclasses.
        try {
            CrashlyticsTracker tracker = new CrashlyticsTracker(context());
            RedoApplication.get(context()).inject(tracker);
            Field field = declaringClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(tracker);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test instead of giving null.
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
        // Loaded alone is not enough: a later fetch can be running while loaded is still true from
        // the earlier answer.
        waitUntil(() -> activity.getPresenter().getState().getLoaded() && !activity.getPresenter().getState().getLoading());
    }

    static RecyclerView.ViewHolder rowAt(RecyclerView list, int position) {
        // Lays out first because findViewHolderForAdapterPosition gives null for a position that
        // has no laid-out holder.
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
