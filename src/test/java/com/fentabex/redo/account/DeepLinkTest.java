package com.fentabex.redo.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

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
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links: Branch links, restaurant links, list links, reservation links. */
public class DeepLinkTest extends RedoTestCase {

    /** The one activity whose filter in the manifest takes the link, started with it as the system does. */
    private static <T extends Activity> T openLink(Class<T> expected, Intent view) {
        // Resolved with MATCH_DEFAULT_ONLY, as a VIEW from the system is; only the activity class
        // names are kept.
        List<String> found = context().getPackageManager().queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY)
                .stream().map(r -> r.activityInfo.name).collect(Collectors.toList());
        // An exact single-element list: no match, or a second activity taking the same link, fails
        // here.
        assertEquals(Collections.singletonList(expected.getName()), found);
        // The link is copied with an explicit class so Robolectric builds the expected activity
        // while the action and data stay as the link carried them.
        return Robolectric.buildActivity(expected, new Intent(view).setClassName(context(), expected.getName())).setup().get();
    }

    private static <T extends Activity> T openLink(Class<T> expected, String link) {
        // The tutorial is marked as seen only for string links; the Intent overload leaves the
        // preferences as they are.
        userPreferences().markCouponTutorialAsShown();
        return openLink(expected, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** A restaurant link, fentabex:// or the site's https app link, opens its profile and switches the stored region. */
    @Test
    public void aRestaurantLinkOpensItsProfileAndSwitchesTheRegion() {
        // Starting in São Paulo means the region assertion can only pass if the link switched the
        // stored region.
        AccountScreens.selectRegion("sao-paulo");
        assertOpensProfile(openLink(MainActivity.class, "fentabex://buenos-aires/restaurante/don-julio-palermo"), "Don Julio", "buenos-aires");
        // In the https form the region comes from the host's first label, cordoba, instead of the
        // first path segment.
        assertOpensProfile(openLink(MainActivity.class, "https://cordoba.fentabex.com.ar/restaurante/parrilla-de-guemes"), "La Parrilla de Güemes", "cordoba");
    }

    /** A link to the site's home page opens the hub and nothing else. */
    @Test
    public void aLinkWithNoPathOpensTheHubAlone() {
        chooseBuenosAires();
        MainActivity hub = openLink(MainActivity.class, "https://buenos-aires.fentabex.com.ar/");
        // Null means nothing was started besides the banner that nextStartedActivity skips.
        assertNull(AccountScreens.nextStartedActivity(hub));
    }

    private static void assertOpensProfile(MainActivity hub, String name, String region) {
        // Each call takes the next started intent, so the first after the banner must be the
        // profile.
        Intent profileIntent = AccountScreens.nextStartedActivity(hub);
        assertEquals(ProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        // The Branch session of a link that is not Branch's answers no params: nothing else is started.
        assertNull(AccountScreens.nextStartedActivity(hub));

        // The profile is built from the very intent the hub started, so its extras drive the load.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        waitUntil(() -> profile.getPresenter().getState().getLoaded());
        assertEquals(name, profile.getPresenter().getState().getRestaurant().getName());
        // Read after the load; for the https link the code must be cordoba.
        assertEquals(region, userPreferences().getCurrentRegion().getCode());
    }

    /** With diners and a date, the profile also opens the booking with them. */
    @Test
    public void aLinkWithDinersAndDateAlsoOpensTheBooking() {
        chooseBuenosAires();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fentabex://buenos-aires/restaurante/don-julio-palermo/diners:2+date:tomorrow"));
        // An explicit class skips manifest resolution, so only ProfileActivity's parsing of the
        // "diners:2+date:tomorrow" segment is tested: pairs split on +, key and value on a colon.
        link.setClass(context(), ProfileActivity.class);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, link).setup().get();
        waitUntil(() -> profile.getPresenter().getState().getLoaded());

        Intent booking = AccountScreens.nextStartedActivity(profile);
        assertNotNull(booking);
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        BookingActivity.State state = (BookingActivity.State) booking.getSerializableExtra(PresentedActivity.Companion.getSTATE());
        assertEquals(2, state.getDiners().getValue());
        // Tomorrow is taken and formatted in Buenos Aires time; near midnight the test machine's
        // local day can differ, which would shift the expected yyyy-MM-dd by one.
        Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(tomorrow.getTimeZone());
        assertEquals(day.format(tomorrow.getTime()), state.getDate().getValue());

        // A time that is not H_M books at the region's dinner start.
        link.setData(Uri.parse("fentabex://buenos-aires/restaurante/don-julio-palermo/diners:2+time:late"));
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, link).setup().get();
        waitUntil(() -> again.getPresenter().getState().getLoaded());
        Intent atDinner = AccountScreens.nextStartedActivity(again);
        assertNotNull(atDinner);
        // Only the presence of a date is checked here, not its value.
        assertNotNull(((BookingActivity.State) atDinner.getSerializableExtra(PresentedActivity.Companion.getSTATE())).getDate());
    }

    /** A list link opens a search with its cuisine and zone; a malformed key:value is skipped. */
    @Test
    public void aListLinkOpensASearchWithItsFilters() {
        chooseBuenosAires();
        // "broken" has no colon, so it is the malformed pair; the search must still start with the
        // other two filters.
        MainActivity hub = openLink(MainActivity.class, "fentabex://buenos-aires/restaurantes/cuisine:grill+zone:palermo+broken");
        Intent search = AccountScreens.nextStartedActivity(hub);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        // Every extra's string form is joined with spaces, so the check depends on neither key
        // names nor extra types.
        String extras = String.valueOf(search.getExtras().keySet().stream()
                .map(k -> String.valueOf(search.getExtras().get(k))).collect(java.util.stream.Collectors.joining(" ")));
        assertTrue(extras, extras.contains("grill"));
        assertTrue(extras, extras.contains("palermo"));
    }

    /** A reservation link shows the reservation; its cancel form opens the cancel dialog. */
    @Test
    public void aReservationLinkShowsItAndItsCancelFormAsksToCancel() {
        chooseBuenosAires();
        // The trailing cancel segment asks ThanksActivity for the cancel form over the
        // reservation.
        ThanksActivity thanks = openLink(ThanksActivity.class, "fentabex://buenos-aires/reservations/ana-la-cabrera/cancel");

        // Both must hold: the reservation fragment in the container and a dialog, since either can
        // appear before the other.
        waitUntil(() -> thanks.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(texts(thanks.getWindow().getDecorView()).contains("La Cabrera"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /** A reservation the backend can't give is asked for again after a pause, not at once and over again. */
    @Test
    public void aReservationLinkThatFailsIsAskedForAgainAfterAPause() {
        chooseBuenosAires();
        // The list is read live, filling as requests for that operation arrive.
        List<String> asked = requestsFor("Android_GetReservation");
        openLink(ThanksActivity.class, "fentabex://buenos-aires/reservations/no-such-reservation");
        waitUntil(() -> !asked.isEmpty());
        // Half a second of wall time with the main looper not advanced, after which exactly one
        // request must exist: no retry at once.
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(1, asked.size());

        // Advancing the main looper by two seconds lets the delayed retry run, and the second
        // request then arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> asked.size() == 2);
    }

    /** A shared reservation carries a Branch link; opened, the hub re-sends its reservation link, attributed to Branch. */
    @Test
    public void aSharedReservationsBranchLinkShowsItAgain() {
        chooseBuenosAires();
        String reservationLink = "fentabex://buenos-aires/reservations/ana-la-cabrera";
        ThanksActivity thanks = openLink(ThanksActivity.class, reservationLink);
        waitUntil(() -> texts(thanks.getWindow().getDecorView()).contains("La Cabrera"));

        // A share target is installed.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "com.example.chat.Share";
        shadowOf(thanks.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), target);
        AccountScreens.click(find(thanks.getWindow().getDecorView(), R.id.share));
        Intent chooser = shadowOf(thanks).getNextStartedActivity();
        // The shared link is the text of the intent wrapped inside the chooser.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("https://links.example/"));

        // The shared https link is opened as a fresh link into the hub; the next intent must be a
        // VIEW of the original reservation link.
        Intent view = AccountScreens.nextStartedActivity(openLink(MainActivity.class, link));
        assertEquals(Uri.parse(reservationLink), view.getData());
        assertEquals("branch", view.getStringExtra(MainActivity.ATTRIBUTABLE));
        assertEquals("share-reservation", view.getStringExtra(MainActivity.BRANCH_FEATURE));
        // This overload passes the intent as is, so its attribution extras reach resolution and
        // ThanksActivity.
        ThanksActivity again = openLink(ThanksActivity.class, view);
        waitUntil(() -> texts(again.getWindow().getDecorView()).contains("La Cabrera"));
    }
}
