package com.fentabex.redo.booking;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.database.StoredReservation;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guest picks 2 diners, a date and a time in the booking wizard, checks out in place
 * (Android_CreateReservation_V4) and lands on the Thanks screen; the reservation is kept locally.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class CheckoutInPlaceTest extends BookingTestCase {

    @Test
    public void aGuestBooksTwoDinersAndSeesTheThanksScreen() {
        // Verde Vivo has no benefits, so the chosen slot leads straight to the checkout.
        BookingActivity activity = openWizard("verde-vivo-palermo", "Verde Vivo");
        chooseTwoTomorrowAt(activity, "12:00");
        checkOut(activity, "Marta Suárez", "marta@example.com");

        Intent[] thanks = new Intent[1];
        waitUntil(() -> (thanks[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ThanksActivity.class.getName(), thanks[0].getComponent().getClassName());
        GraphQLReservation reservation = (GraphQLReservation) thanks[0].getSerializableExtra(ThanksActivity.RESERVATION);

        // The backend now holds it, for 2 at 12:00 tomorrow, with the guest's e-mail.
        List<Map<String, Object>> held = backend.reservations().stream()
                .filter(r -> reservation.getSlug().equals(r.get("slug"))).collect(Collectors.toList());
        assertEquals(1, held.size());
        assertEquals("verde-vivo-palermo", held.get(0).get("_restaurant"));
        assertEquals(2, held.get(0).get("diners"));
        assertEquals("12:00", held.get(0).get("time"));
        assertEquals("marta@example.com", held.get(0).get("_email"));

        // A guest's reservation is stored locally.
        List<StoredReservation> stored = userPreferences().getReservations();
        assertTrue(stored.stream().anyMatch(s -> s.getId().equals(reservation.getSlug())));

        ThanksActivity thanksActivity = open(ThanksActivity.class, thanks[0]);
        List<String> texts = texts(thanksActivity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Verde Vivo"));
        assertTrue(texts.toString(), texts.contains("2 diners"));
        assertTrue(texts.toString(), texts.contains("12:00"));
        assertTrue(texts.toString(), texts.contains("Table under the name Marta Suárez"));
    }

    @Test
    public void anEmptyNameOrABadEmailStopsTheCheckoutOnThatField() {
        BookingActivity activity = openWizard("verde-vivo-palermo", "Verde Vivo");
        chooseTwoTomorrowAt(activity, "12:00");
        View root = activity.getWindow().getDecorView();
        int before = backend.reservations().size();

        checkOut(activity, "", "marta@example.com");
        EditText name = (EditText) find(root, R.id.full_name);
        assertNotNull(name.getError());
        assertTrue(name.hasFocus());

        checkOut(activity, "Marta Suárez", "marta-at-example");
        EditText email = (EditText) find(root, R.id.email);
        assertNotNull(email.getError());
        assertTrue(email.hasFocus());

        // Mended, the form sends its one reservation: the stopped ones sent none.
        checkOut(activity, "Marta Suárez", "marta@example.com");
        waitUntil(() -> backend.reservations().size() > before);
        assertEquals(before + 1, backend.reservations().size());
    }
}
