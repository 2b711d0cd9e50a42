/*
 * Exercises the profile tab of MainActivity. Each test picks Buenos Aires and logs in, either
 * through the login screen or directly as Ana. It then opens the main screen and selects the
 * user_profile tab. The tab's recycler view and toolbar are looked up through
 * AccountScreens.tabView on every call. waitForRowsWith polls until an asynchronously loaded row
 * appears. The checks read back the token and customer in UserPreferences, intents the activity
 * starts, reservations the test backend recorded, and the WebView's last loaded URL.
 */
package com.fentabex.redo.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab: account and reservations, log out, manage a reservation, rate a visit, notifications. */
public class ProfileTabTest extends RedoTestCase {

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    private MainActivity openProfileTab() {
        MainActivity activity = AccountScreens.openMain();
        AccountScreens.selectTab(activity, R.id.user_profile);
        return activity;
    }

    /**
     * Looked up anew on every call rather than cached, so each poll reads whatever view the tab
     * holds at that moment.
     */
    private static RecyclerView rows(MainActivity activity) {
        return AccountScreens.tabView(activity).findViewById(R.id.recycler_view);
    }

    private static Toolbar profileToolbar(MainActivity activity) {
        return AccountScreens.tabView(activity).findViewById(R.id.toolbar);
    }

    /**
     * Laying out before each check turns rows bound since the last poll into child views, which
     * texts can read.
     */
    private void waitForRowsWith(MainActivity activity, String text) {
        waitUntil(() -> {
            layOut(rows(activity));
            return texts(rows(activity)).contains(text);
        });
    }

    /** The seeded user logs in; the profile shows her name, her pending review and her upcoming reservation. */
    @Test
    public void theProfileShowsTheUserAndHerReservations() {
        // waitUntil is passed in so the helper can wait on the login screen's asynchronous steps.
        AccountScreens.logInThroughTheLoginScreen(RedoTestCase::waitUntil);
        MainActivity activity = openProfileTab();

        waitForRowsWith(activity, "La Cabrera");
        assertEquals("Ana García", ((android.widget.TextView) AccountScreens.tabView(activity).findViewById(R.id.username)).getText().toString());
        assertTrue(texts(rows(activity)).contains("Mar Azul"));
    }

    /** The toolbar's log out clears the token and the customer; the profile goes back to its login button. */
    @Test
    public void logOutClearsTheSession() {
        AccountScreens.logInAsAna();
        MainActivity activity = openProfileTab();
        waitForRowsWith(activity, "La Cabrera");

        Toolbar toolbar = profileToolbar(activity);
        // Runs the menu item's action as if it were tapped, without opening the toolbar's
        // overflow; the flags are 0.
        toolbar.getMenu().performIdentifierAction(R.id.logout, 0);
        waitUntil(() -> AccountScreens.tabView(activity).findViewById(R.id.login).getVisibility() == View.VISIBLE);

        UserPreferences preferences = userPreferences();
        assertNull(preferences.getLoginToken());
        assertNull(preferences.getStoredCustomer());
    }

    /** A 401 from the backend logs the user out. */
    @Test
    public void anExpiredSessionIsLoggedOut() {
        AccountScreens.logInAsAna();
        // The customer stored by logInAsAna stays, but the token is swapped, so the tab's first
        // backend request is the one refused.
        userPreferences().storeLoginToken("expired-token");
        openProfileTab();

        // Logging out happens after an asynchronous reply, so the test waits for the token to be
        // cleared before checking the customer.
        waitUntil(() -> userPreferences().getLoginToken() == null);
        assertNull(userPreferences().getStoredCustomer());
    }

    /** An upcoming reservation opens its confirmation, and its cancel reaches the backend. */
    @Test
    public void anUpcomingReservationCanBeSeenAndCancelled() {
        AccountScreens.logInAsAna();
        MainActivity activity = openProfileTab();
        waitForRowsWith(activity, "La Cabrera");

        View row = rowWith(rows(activity), "La Cabrera");
        row.performClick();
        Intent seen = AccountScreens.nextStartedActivity(activity);
        assertEquals(ThanksActivity.class.getName(), seen.getComponent().getClassName());

        // The cancel button lives in the same row, and tapping it only opens a confirmation
        // dialog; the positive button sends the cancel.
        AccountScreens.click(row.findViewById(R.id.cancel_reservation));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes once the backend's recorded reservations include this slug with status
        // "cancelled".
        waitUntil(() -> backend.reservations().stream().anyMatch(r -> "ana-la-cabrera".equals(r.get("slug"))
                && "cancelled".equals(r.get("status"))));
    }

    /** A pending review opens the region's review page with its utm parameters. */
    @Test
    public void aPendingReviewOpensItsPage() {
        AccountScreens.logInAsAna();
        MainActivity activity = openProfileTab();
        waitForRowsWith(activity, "Mar Azul");

        View row = rowWith(rows(activity), "Mar Azul");
        AccountScreens.click(row.findViewById(R.id.rate));

        Intent review = AccountScreens.nextStartedActivity(activity);
        assertNotNull(review);
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        String url = review.getData().toString();
        // Checks that the review link uses the region's host and carries both utm parameters; each
        // assertion shows the full URL when it fails.
        assertTrue(url, url.startsWith("https://buenos-aires.tablebook.com.ar.example"));
        assertTrue(url, url.contains("utm_campaign=postvisit"));
        assertTrue(url, url.contains("utm_source=fentabex.com"));
    }

    /** Notifications opens the communication-channels page for the signed-in token. */
    @Test
    public void notificationsOpensTheChannelsPage() {
        AccountScreens.logInAsAna();
        MainActivity activity = openProfileTab();

        Toolbar toolbar = profileToolbar(activity);
        toolbar.getMenu().performIdentifierAction(R.id.notifications, 0);
        // The WebView exists only after the channels page is added to the activity, so the test
        // waits for it.
        waitUntil(() -> activity.findViewById(R.id.webview) != null);

        WebView webView = activity.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The signed-in token is passed as a query parameter, and the platform parameter must come
        // last.
        assertTrue(url, url.contains("/me/communication-channels?redoapitoken=" + SEED_TOKEN));
        assertTrue(url, url.endsWith("&platform=mobile"));
    }
}
