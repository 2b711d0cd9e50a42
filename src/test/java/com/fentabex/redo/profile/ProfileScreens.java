package com.fentabex.redo.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.stubs.backend.StandInBackend;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.fentabex.redo.RedoTestCase.SEED_TOKEN;
import static com.fentabex.redo.RedoTestCase.find;
import static com.fentabex.redo.RedoTestCase.layOut;
import static com.fentabex.redo.RedoTestCase.query;
import static com.fentabex.redo.RedoTestCase.texts;

/** What the profile tests share: the user's region and session, opening a profile, reading its rows. */
final class ProfileScreens {

    private ProfileScreens() {
    }

    static RecyclerView rows(ProfileActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Scrolls the list until a row holding a visible view with this id is laid out, and returns that view. */
    static View scrollTo(RecyclerView recyclerView, int id, Runnable idle) {
        for (int position = 0; position < recyclerView.getAdapter().getItemCount(); position++) {
            recyclerView.scrollToPosition(position);
            idle.run();
            layOut(recyclerView);
            View found = find(recyclerView, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the list until the row (a direct child of the list) showing this text is laid out, and returns the row. */
    static View scrollToRowWithText(RecyclerView recyclerView, String text, Runnable idle) {
        for (int position = 0; position < recyclerView.getAdapter().getItemCount(); position++) {
            recyclerView.scrollToPosition(position);
            idle.run();
            layOut(recyclerView);
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View row = recyclerView.getChildAt(i);
                for (String shown : texts(row)) {
                    if (shown.contains(text)) {
                        return row;
                    }
                }
            }
        }
        return null;
    }

    /** The slugs of the seeded user's favourites, as the backend holds them. */
    @SuppressWarnings("unchecked")
    static List<String> backendFavorites(StandInBackend backend) {
        Map<String, Object> answer = query(backend, SEED_TOKEN, "query { favorites { restaurants { id } } }");
        Map<String, Object> favorites = (Map<String, Object>) ((Map<String, Object>) answer.get("data")).get("favorites");
        List<String> slugs = new ArrayList<>();
        for (Map<String, Object> restaurant : (List<Map<String, Object>>) favorites.get("restaurants")) {
            slugs.add(String.valueOf(restaurant.get("id")));
        }
        return slugs;
    }

    /**
     * The backend's store and one of its members, for a test's own seed data (the store has no
     * public setters).
     */
    private static Object store(StandInBackend backend) throws ReflectiveOperationException {
        Field storeField = StandInBackend.class.getDeclaredField("store");
        storeField.setAccessible(true);
        return storeField.get(backend);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> storedRestaurant(Object store, String slug) throws ReflectiveOperationException {
        Method restaurant = store.getClass().getDeclaredMethod("restaurant", String.class);
        restaurant.setAccessible(true);
        return (Map<String, Object>) restaurant.invoke(store, slug);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> storedRestaurants(Object store) throws ReflectiveOperationException {
        Field restaurants = store.getClass().getDeclaredField("restaurants");
        restaurants.setAccessible(true);
        return (Map<String, Map<String, Object>>) restaurants.get(store);
    }

    /** Changes one field of a seeded restaurant in the backend's store. */
    static void setRestaurantField(StandInBackend backend, String slug, String field, Object value) {
        try {
            Object store = store(backend);
            synchronized (store) {
                storedRestaurant(store, slug).put(field, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object restaurantField(StandInBackend backend, String slug, String field) {
        try {
            Object store = store(backend);
            synchronized (store) {
                return storedRestaurant(store, slug).get(field);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes a restaurant out of the backend (asking for it then fails), returning it for putBack. */
    static Map<String, Object> withdraw(StandInBackend backend, String slug) {
        try {
            Object store = store(backend);
            synchronized (store) {
                return storedRestaurants(store).remove(slug);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void putBack(StandInBackend backend, String slug, Map<String, Object> restaurant) {
        try {
            Object store = store(backend);
            synchronized (store) {
                storedRestaurants(store).put(slug, restaurant);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
