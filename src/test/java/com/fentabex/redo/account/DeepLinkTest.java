package com.fentabex.redo.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.arch.PresentedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Links: J61 restaurant links, J62 list links, J63 reservation links. */
public class DeepLinkTest extends RedoTestCase {

    /** The hub opened by a link, as the system starts it. */
    private static MainActivity openLink(String link) {
        AccountScreens.userPreferences().markCouponTutorialAsShown();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setClass(AccountScreens.context(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, view).setup().get();
    }

    /** J61: a restaurant link opens its profile and switches the stored region. */
    @Test
    public void aRestaurantLinkOpensItsProfileAndSwitchesTheRegion() {
        AccountScreens.selectSaoPaulo();
        MainActivity hub = openLink("fentabex://buenos-aires/restaurante/don-julio-palermo");
        Intent profileIntent = AccountScreens.nextStartedActivity(hub);
        assertEquals(ProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        AccountScreens.await(() -> profile.getPresenter().getState().getLoaded());
        assertEquals("Don Julio", profile.getPresenter().getState().getRestaurant().getName());
        assertEquals("buenos-aires", AccountScreens.userPreferences().getCurrentRegion().getCode());
    }

    /** J61: with diners and a date, the profile also opens the booking with them. */
    @Test
    public void aLinkWithDinersAndDateAlsoOpensTheBooking() {
        AccountScreens.selectBuenosAires();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fentabex://buenos-aires/restaurante/don-julio-palermo/diners:2+date:tomorrow"));
        link.setClass(AccountScreens.context(), ProfileActivity.class);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, link).setup().get();
        AccountScreens.await(() -> profile.getPresenter().getState().getLoaded());

        Intent booking = AccountScreens.nextStartedActivity(profile);
        assertNotNull(booking);
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        BookingActivity.State state = (BookingActivity.State) booking.getSerializableExtra(PresentedActivity.Companion.getSTATE());
        assertEquals(2, state.getDiners().getValue());
        Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(tomorrow.getTimeZone());
        assertEquals(day.format(tomorrow.getTime()), state.getDate().getValue());
    }

    /** J62: a list link opens a search with its cuisine and zone; a malformed key:value is skipped. */
    @Test
    public void aListLinkOpensASearchWithItsFilters() {
        AccountScreens.selectBuenosAires();
        MainActivity hub = openLink("fentabex://buenos-aires/restaurantes/cuisine:grill+zone:palermo+broken");
        Intent search = AccountScreens.nextStartedActivity(hub);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        String extras = String.valueOf(search.getExtras().keySet().stream()
                .map(k -> String.valueOf(search.getExtras().get(k))).collect(java.util.stream.Collectors.joining(" ")));
        assertTrue(extras, extras.contains("grill"));
        assertTrue(extras, extras.contains("palermo"));
    }

    /** J63: a reservation link shows the reservation; its cancel form opens the cancel dialog. */
    @Test
    public void aReservationLinkShowsItAndItsCancelFormAsksToCancel() {
        AccountScreens.selectBuenosAires();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("fentabex://buenos-aires/reservations/ana-la-cabrera/cancel"));
        view.setClass(AccountScreens.context(), ThanksActivity.class);
        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class, view).setup().get();

        AccountScreens.await(() -> thanks.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(AccountScreens.texts(thanks.getWindow().getDecorView()).contains("La Cabrera"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
