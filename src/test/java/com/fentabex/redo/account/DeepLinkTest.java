package com.fentabex.redo.account;

import android.app.Activity;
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

import io.branch.referral.Branch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Links: J60 Branch links, J61 restaurant links, J62 list links, J63 reservation links. */
public class DeepLinkTest extends RedoTestCase {

    /** Branch's server is not rebuilt: the session MainActivity starts keeps its listener for the test to answer. */
    @Implements(Branch.class)
    public static class ShadowBranch {
        static Branch.BranchReferralInitListener listener;

        @Implementation
        protected boolean initSession(Branch.BranchReferralInitListener callback, Uri data, Activity activity) {
            listener = callback;
            return true;
        }
    }

    /** J60: a Branch session's deeplink path is re-sent as a VIEW intent attributed to Branch; none, nothing. */
    @Test
    @Config(shadows = ShadowBranch.class, instrumentedPackages = "io.branch.referral")
    public void aBranchLinkIsReSentAsAViewIntent() throws Exception {
        chooseBuenosAires();
        MainActivity hub = AccountScreens.openMain();
        AccountScreens.nextStartedActivity(hub);

        ShadowBranch.listener.onInitFinished(new JSONObject(), null);
        assertNull(AccountScreens.nextStartedActivity(hub));

        ShadowBranch.listener.onInitFinished(new JSONObject()
                .put("$deeplink_path", "fentabex://buenos-aires/restaurante/don-julio-palermo")
                .put("~feature", "share"), null);
        Intent view = AccountScreens.nextStartedActivity(hub);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("fentabex://buenos-aires/restaurante/don-julio-palermo"), view.getData());
        assertEquals("branch", view.getStringExtra(MainActivity.ATTRIBUTABLE));
        assertEquals("share", view.getStringExtra(MainActivity.BRANCH_FEATURE));
    }

    /** The hub opened by a link, as the system starts it. */
    private static MainActivity openLink(String link) {
        userPreferences().markCouponTutorialAsShown();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setClass(context(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, view).setup().get();
    }

    /** J61: a restaurant link opens its profile and switches the stored region. */
    @Test
    public void aRestaurantLinkOpensItsProfileAndSwitchesTheRegion() {
        AccountScreens.selectRegion("sao-paulo");
        MainActivity hub = openLink("fentabex://buenos-aires/restaurante/don-julio-palermo");
        Intent profileIntent = AccountScreens.nextStartedActivity(hub);
        assertEquals(ProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        waitUntil(() -> profile.getPresenter().getState().getLoaded());
        assertEquals("Don Julio", profile.getPresenter().getState().getRestaurant().getName());
        assertEquals("buenos-aires", userPreferences().getCurrentRegion().getCode());
    }

    /** J61: with diners and a date, the profile also opens the booking with them. */
    @Test
    public void aLinkWithDinersAndDateAlsoOpensTheBooking() {
        chooseBuenosAires();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fentabex://buenos-aires/restaurante/don-julio-palermo/diners:2+date:tomorrow"));
        link.setClass(context(), ProfileActivity.class);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, link).setup().get();
        waitUntil(() -> profile.getPresenter().getState().getLoaded());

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
        chooseBuenosAires();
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
        chooseBuenosAires();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("fentabex://buenos-aires/reservations/ana-la-cabrera/cancel"));
        view.setClass(context(), ThanksActivity.class);
        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class, view).setup().get();

        waitUntil(() -> thanks.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(texts(thanks.getWindow().getDecorView()).contains("La Cabrera"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
