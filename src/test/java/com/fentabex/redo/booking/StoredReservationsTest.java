/*
 * Stores one real reservation and one slug the backend never had. It then opens MainActivity,
 * switches to the profile tab, and checks the local list. stored reads UserPreferences on every
 * call, so the waits see changes the app makes while the tab loads. The real booking's row text is
 * the visible proof that a kept reservation is shown.
 */
package com.fentabex.redo.booking;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.database.StoredReservation;
import com.fentabex.redo.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * A guest's stored reservations are refreshed through Android_GetReservation_V1 when the
 * profile tab loads; one the backend no longer knows (404) is dropped, the others stay and show.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class StoredReservationsTest extends BookingTestCase {

    /**
     * True when any stored reservation's id equals the slug. Stored ids are backend slugs, as the
     * kept check shows.
     */
    private static boolean stored(String slug) {
        return userPreferences().getReservations().stream().anyMatch(s -> s.getId().equals(slug));
    }

    @Test
    public void aStoredReservationUnknownToTheBackendIsDropped() {
        Intent thanks = bookVerdeVivo("14:00", "Marta Suarez", "marta@example.com");
        String kept = ((GraphQLReservation) thanks.getSerializableExtra(ThanksActivity.RESERVATION)).getSlug();
        UserPreferences preferences = userPreferences();
        // The extra entry is dated two days ahead, like an upcoming booking, and its id is one the
        // backend does not hold.
        preferences.storeReservation(new StoredReservation("r999-gone", "cancel-gone",
                new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2)), "marta@example.com"));
        assertTrue(stored("r999-gone"));
        assertTrue(stored(kept));

        // The home has been seen already; the profile tab loads the guest's reservations.
        preferences.getComplexPreferences().getPreferences().edit().putBoolean("PREF_KEY_WALK_THROUGH", true).commit();
        MainActivity main = open(MainActivity.class, new Intent(context(), MainActivity.class));
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.user_profile);

        waitUntil(() -> !stored("r999-gone"));
        assertTrue(stored(kept));
        RecyclerView rows = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recycler_view);
        // The list is laid out inside the condition because its rows can arrive after the reload,
        // so each check lays it out again before reading.
        waitUntil(() -> {
            layOut(rows);
            return texts(rows).contains("Verde Vivo");
        });
    }
}
