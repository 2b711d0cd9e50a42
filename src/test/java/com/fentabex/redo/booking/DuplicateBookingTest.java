/*
 * Runs the booking wizard twice for one guest and checks both the duplicate dialog and the
 * reservations held by the fake backend. The first booking goes through bookVerdeVivo, and its
 * slug is read from the Thanks intent. The second is driven step by step so the test can stop at
 * the dialog. held looks reservations up by slug, so the first slug reports that booking's status
 * both before and after the dialog choice.
 */
package com.fentabex.redo.booking;

import android.content.Intent;
import android.view.View;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.fragment.DuplicatedTransactionFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A second booking that overlaps the guest's first offers the duplicate choices; "cancel
 * previous" cancels the first (Android_CancelReservation_V1) and books the second again.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class DuplicateBookingTest extends BookingTestCase {

    /**
     * Returns the first backend reservation whose slug equals the argument, or null when none
     * matches. Calling equals on the argument means a reservation without a slug simply fails to
     * match, but a null slug argument would throw.
     */
    private Map<String, Object> held(String slug) {
        return backend.reservations().stream().filter(r -> slug.equals(r.get("slug"))).findFirst().orElse(null);
    }

    @Test
    public void cancelPreviousCancelsTheFirstAndBooksAgain() {
        Intent first = bookVerdeVivo("12:00", "Marta Suarez", "marta@example.com");
        String firstSlug = ((GraphQLReservation) first.getSerializableExtra(ThanksActivity.RESERVATION)).getSlug();

        // Half an hour later, same day, same e-mail: the backend answers with the previous one.
        BookingActivity wizard = openWizard("verde-vivo-palermo", "Verde Vivo");
        chooseTwoTomorrowAt(wizard, "12:30");
        checkOut(wizard, "Marta Suarez", "marta@example.com");
        // The fragment is looked up and cast only after the wait has seen it under this tag, so
        // the cast never receives null.
        waitUntil(() -> wizard.getSupportFragmentManager().findFragmentByTag("DUPLICATED_RESERVATION") != null);
        DuplicatedTransactionFragment dialog =
                (DuplicatedTransactionFragment) wizard.getSupportFragmentManager().findFragmentByTag("DUPLICATED_RESERVATION");
        waitUntil(() -> dialog.getView() != null || dialog.getDialog() != null);
        // The labels are read from the dialog window's decor view, which is laid out first so
        // texts can collect them.
        View content = dialog.getDialog().getWindow().getDecorView();
        layOut(content);
        List<String> texts = texts(content);
        assertTrue(texts.toString(), String.join(" ", texts).contains("Verde Vivo"));
        assertNotNull(find(content, R.id.change_button));
        // Until a choice is made, the first booking is still held as reserved.
        assertEquals("reserved", held(firstSlug).get("status"));

        find(content, R.id.second_button).performClick();
        // The started activity is captured through a one-element array because a lambda cannot
        // assign a local variable.
        Intent[] thanks = new Intent[1];
        waitUntil(() -> (thanks[0] = shadowOf(wizard).getNextStartedActivity()) != null);
        assertEquals(ThanksActivity.class.getName(), thanks[0].getComponent().getClassName());

        GraphQLReservation second = (GraphQLReservation) thanks[0].getSerializableExtra(ThanksActivity.RESERVATION);
        // After the choice, the first slug is cancelled, and the slug carried by the new Thanks
        // intent holds the 12:30 booking.
        assertEquals("cancelled", held(firstSlug).get("status"));
        assertEquals("reserved", held(second.getSlug()).get("status"));
        assertEquals("12:30", held(second.getSlug()).get("time"));
    }
}
