/*
 * Builds a PotentialReservation from the wizard's loaded state and passes it to
 * ReservationActivity as an intent extra. The test then fills the form and checks either the
 * handoff to Thanks plus the backend record, or the error dialog. The wizard is used only to reach
 * a restaurant and an available slot. Because the time is passed separately, a time the backend
 * does not serve still reuses that slot's date. openForm and fill are shared by both tests, which
 * differ only in the time they request.
 */
package com.fentabex.redo.booking;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.activity.ReservationActivity;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.data.api.response.AvailabilitySlot;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.model.PotentialReservation;
import com.fentabex.redo.extension.DateExtensionsKt;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy checkout form (ReservationActivity with PotentialReservationHeaderFragment and
 * ReservationFragment) books the slot the wizard found, and a failed create shows the server-error
 * dialog.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class LegacyCheckoutTest extends BookingTestCase {

    /** The wizard's slot for 2 tomorrow at the given time, handed on as the control variant does (startCheckoutFlow). */
    private PotentialReservation potentialReservation(String time) {
        // Picks 2 diners and the date at adapter position 1, then waits for the availability,
        // because getAvailability is read right after and would be null before it loads.
        BookingActivity wizard = openWizard("verde-vivo-palermo", "Verde Vivo");
        chooseDiners(wizard, "2 diners");
        dateList(wizard, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> wizard.getPresenter().getState().getAvailability() != null);
        GraphQLRestaurant restaurant = wizard.getPresenter().getState().getRestaurant();
        // The 12:00 slot supplies the datetime and the date, and get() throws if that slot is
        // missing. Only the time field takes the argument, so potentialReservation("03:00") still
        // carries the 12:00 slot's datetime.
        AvailabilitySlot slot = wizard.getPresenter().getState().getAvailability().getSlots().stream()
                .filter(s -> "12:00".equals(s.getTime())).findFirst().get();
        // The diner count of 2 here must agree with the "2 diners" chosen above and with the later
        // diners assertion.
        return new PotentialReservation(restaurant, DateExtensionsKt.toDateWithTime(slot.getDatetime()), slot.getDate(), time,
                2, Collections.emptyList(), null, "test", null, null, null, 0);
    }

    private ReservationActivity openForm(PotentialReservation potentialReservation) {
        // The reservation travels under POTENTIAL_RESERVATION. The decor view is laid out after
        // opening so find and texts see sized views.
        Intent intent = new Intent(context(), ReservationActivity.class);
        intent.putExtra(ReservationActivity.POTENTIAL_RESERVATION, potentialReservation);
        ReservationActivity form = open(ReservationActivity.class, intent);
        layOut(form.getWindow().getDecorView());
        return form;
    }

    /**
     * Types all four contact fields before tapping reserveButton, so the submit sees a completed
     * form. The same form is used for both the accepted and the refused booking.
     */
    private static void fill(ReservationActivity form) {
        BookingScreens.type(form, R.id.firstNameEditText, "Marta");
        BookingScreens.type(form, R.id.lastNameEditText, "Suarez");
        BookingScreens.type(form, R.id.emailEditText, "marta@example.com");
        BookingScreens.type(form, R.id.phoneEditText, "+54 11 5555 1234");
        find(form.getWindow().getDecorView(), R.id.reserveButton).performClick();
    }

    @Test
    public void theLegacyFormBooksTheSlot() {
        ReservationActivity form = openForm(potentialReservation("12:00"));
        View root = form.getWindow().getDecorView();

        // The summary above the form shows what is being booked.
        String summary = String.join("\n", texts(root));
        // All three summary checks run against one joined string, and that string is also used as
        // the failure message.
        assertTrue(summary, summary.contains("Verde Vivo"));
        assertTrue(summary, summary.contains("12:00"));
        assertTrue(summary, summary.contains("2 diners"));

        fill(form);
        // The one-element array lets the wait condition store the intent it finds.
        Intent[] thanks = new Intent[1];
        waitUntil(() -> (thanks[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(ThanksActivity.class.getName(), thanks[0].getComponent().getClassName());
        // Moving to Thanks also finishes the form.
        assertTrue(form.isFinishing());

        GraphQLReservation reservation = (GraphQLReservation) thanks[0].getSerializableExtra(ThanksActivity.RESERVATION);
        // The backend record is matched by the slug carried in the Thanks intent. Its fields show
        // what the form sent; for example, the customer's lastName comes from lastNameEditText.
        Map<String, Object> held = backend.reservations().stream()
                .filter(r -> reservation.getSlug().equals(r.get("slug"))).findFirst().orElse(null);
        assertNotNull(held);
        assertEquals("verde-vivo-palermo", held.get("_restaurant"));
        assertEquals(2, held.get("diners"));
        assertEquals("12:00", held.get("time"));
        assertEquals("Suarez", ((Map<?, ?>) held.get("customer")).get("lastName"));
        // The same slug also lands in the locally stored reservations.
        assertTrue(userPreferences().getReservations().stream().anyMatch(s -> s.getId().equals(reservation.getSlug())));
    }

    @Test
    public void aFailedCreateShowsTheServerErrorDialog() {
        // Nothing is served at 03:00, so the backend refuses the booking.
        ReservationActivity form = openForm(potentialReservation("03:00"));
        // Counting beforehand lets the test prove that a refused create adds no reservation.
        int before = backend.reservations().size();
        fill(form);

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must equal the app's server_error_reservation_message string
        // exactly.
        assertEquals(form.getString(R.string.server_error_reservation_message), shadowOf(dialog).getMessage().toString());
        assertEquals(before, backend.reservations().size());
        // The button is back, so the form can be sent again.
        assertNotNull(find(form.getWindow().getDecorView(), R.id.reserveButton));
    }
}
