/*
 * Books through the shared flow, then opens ThanksActivity with the very intent that flow
 * produced, so the screen gets the same RESERVATION extra. One test registers a calendar handler
 * with Robolectric's package manager and checks the insert intent built from the reservation date.
 * The other confirms cancellation in an AlertDialog, then checks the backend status, the
 * navigation home and the stored list. held reads the fake backend by slug.
 */
package com.fentabex.redo.booking;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.CalendarContract;
import android.view.View;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.data.api.response.GraphQLReservation;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The confirmation shows the booking and adds it to the calendar; cancelling it there
 * (Android_CancelReservation_V1) removes it on the backend and from the stored list.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class ThanksTest extends BookingTestCase {

    /**
     * Returns null for an unknown slug, so a caller that then calls get would throw. In this file
     * the slug comes from a completed booking.
     */
    private Map<String, Object> held(String slug) {
        return backend.reservations().stream().filter(r -> slug.equals(r.get("slug"))).findFirst().orElse(null);
    }

    @Test
    public void addToCalendarCarriesTheReservationTime() {
        Intent intent = bookVerdeVivo("13:00", "Marta Suarez", "marta@example.com");
        GraphQLReservation reservation = (GraphQLReservation) intent.getSerializableExtra(ThanksActivity.RESERVATION);
        ThanksActivity thanks = open(ThanksActivity.class, intent);

        // A calendar app is installed.
        ResolveInfo calendar = new ResolveInfo();
        // Registering a resolve info for ACTION_INSERT with the event MIME type makes that insert
        // intent resolvable in the test's package manager.
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "com.example.calendar";
        calendar.activityInfo.name = "com.example.calendar.EditEvent";
        shadowOf(thanks.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event"), calendar);

        View root = thanks.getWindow().getDecorView();
        layOut(root);
        find(root, R.id.calendar).performClick();
        Intent event = shadowOf(thanks).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        // The event starts at the reservation date in epoch milliseconds and ends three hours
        // later: 3 * 60 * 60 * 1000 = 10,800,000 ms. A missing extra reads as the default 0, which
        // fails both checks.
        assertEquals(reservation.date().getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(reservation.date().getTime() + 3 * 60 * 60 * 1000, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertTrue(event.getStringExtra(CalendarContract.Events.TITLE).contains("Verde Vivo"));
    }

    @Test
    public void cancellingFromThanksRemovesTheReservation() {
        Intent intent = bookVerdeVivo("13:30", "Marta Suarez", "marta@example.com");
        String slug = ((GraphQLReservation) intent.getSerializableExtra(ThanksActivity.RESERVATION)).getSlug();
        assertTrue(userPreferences().getReservations().stream().anyMatch(s -> s.getId().equals(slug)));

        ThanksActivity thanks = open(ThanksActivity.class, intent);
        View root = thanks.getWindow().getDecorView();
        layOut(root);
        find(root, R.id.cancel).performClick();

        // The cancel tap only shows a confirmation; the positive button is what sends the cancel.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(thanks.getString(R.string.ask_for_reserve_cancelation), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The test waits for the backend to report the slug as cancelled before it checks
        // navigation.
        waitUntil(() -> "cancelled".equals(held(slug).get("status")));
        // Back from a checkout's Thanks goes home.
        Intent[] next = new Intent[1];
        // Robolectric queues started activities, so this wait takes the next one started after the
        // cancel.
        waitUntil(() -> (next[0] = shadowOf(thanks).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Once cancelled, the slug no longer appears in the stored reservations.
        assertFalse(userPreferences().getReservations().stream().anyMatch(s -> s.getId().equals(slug)));
    }
}
