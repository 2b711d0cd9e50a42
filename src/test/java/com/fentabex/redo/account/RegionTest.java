/*
 * Tests how the home screen settles the user's region from the device's location. placeDeviceAt
 * grants the fine-location permission, turns GPS on and feeds one fix. openMain then starts
 * MainActivity and drains the main looper. Each test checks what followed: a region chosen with no
 * dialog, the out-of-region dialog, the selector, a switch suggestion, or a prompt for GPS or for
 * the permission. The @Before step runs before every test, so MainActivity never stops at the
 * walkthrough.
 */
package com.fentabex.redo.account;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.utils.RegionSelectorDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Region: pick the region, the closest-region suggestion, location permission and GPS. */
public class RegionTest extends RedoTestCase {

    @Before
    public void walkthroughDone() {
        // The walkthrough is done, so a start without a region picks one.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("PREF_KEY_WALK_THROUGH", true).commit();
        userPreferences().markCouponTutorialAsShown();
    }

    /**
     * Grants the permission, enables the provider and simulates the fix in that order, so the
     * activity started afterwards can read the location at once. The fix carries the current time
     * and a 10 m accuracy.
     */
    private static void placeDeviceAt(double latitude, double longitude) {
        Application application = (Application) context();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setAccuracy(10);
        shadowOf(locationManager).simulateLocation(location);
    }

    private static MainActivity openMain() {
        // setup() takes the activity through create, start and resume; the looper is then drained
        // so posted fragment transactions and dialogs exist before the test looks them up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A location 10 km from Buenos Aires selects it, with no dialog, and the home follows. */
    @Test
    public void aNearbyRegionIsSelected() {
        placeDeviceAt(-34.69, -58.38);
        MainActivity activity = openMain();

        // Neither the out-of-region dialog nor the selector, which is tagged "dialog", may appear
        // when a region lies close.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.OUT_OF_REDO_REGION_DIALOG));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        // Storing the region can finish after openMain returns, so the preference is polled rather
        // than read once.
        waitUntil(() -> userPreferences().getCurrentRegion() != null);
        assertEquals("buenos-aires", userPreferences().getCurrentRegion().getCode());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT"));
    }

    /** With no region near, the out-of-region dialog shows. */
    @Test
    public void noRegionNearbyShowsTheOutOfRegionDialog() {
        // A fix far from every region: the activity leaves the region unset and shows the dialog
        // instead.
        placeDeviceAt(48.8566, 2.3522);
        MainActivity activity = openMain();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.OUT_OF_REDO_REGION_DIALOG));
        assertNull(userPreferences().getCurrentRegion());
    }

    /** Without a location the region selector shows; a country with several regions asks for one of them. */
    @Test
    public void aCountryWithSeveralRegionsAsksForARegion() {
        // No location is simulated and no permission is granted here, so the activity falls back
        // to the selector dialog.
        MainActivity activity = openMain();
        RegionSelectorDialog dialog = (RegionSelectorDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        StickyListHeadersListView regions = dialog.getView().findViewById(R.id.regionSelectorListView);

        // Position 0 is the first header, a country, which the dialog answers with a toast and
        // leaves the region unset.
        dialog.onHeaderClick(regions, null, 0, 0, false);
        assertEquals(activity.getString(R.string.please_select_a_region_instead_of_a_country), ShadowToast.getTextOfLatestToast());
        assertNull(userPreferences().getCurrentRegion());
    }

    /** In São Paulo's settings but near Buenos Aires, the hub suggests switching as it opens; yes switches. */
    @Test
    public void theClosestRegionIsSuggested() {
        // The region is stored before the fix exists, so the activity opens with São Paulo and
        // only then compares it with the device's location.
        AccountScreens.selectRegion("sao-paulo");
        placeDeviceAt(-34.69, -58.38);
        MainActivity activity = AccountScreens.openMain();

        DialogFragment suggestion = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NEW_REGION_DIALOG");
        assertNotNull(suggestion);
        ((AlertDialog) suggestion.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler posts its work, so the looper is drained before the region
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("buenos-aires", userPreferences().getCurrentRegion().getCode());
    }

    /** With GPS off the hub asks to turn it on; with GPS on it asks for the location permission. */
    @Test
    public void nearMeAsksForGpsThenForThePermission() {
        chooseBuenosAires();
        Application application = (Application) context();
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // GPS starts disabled and the permission is never granted, so the same call must give a
        // different prompt in each half of the test.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = AccountScreens.openMain();

        activity.requestLocation();
        android.app.Dialog gps = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(gps);
        assertTrue(gps.isShowing());
        // The GPS dialog is dismissed before GPS is turned on, so the second requestLocation call
        // is not blocked by it.
        gps.dismiss();

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.requestLocation();
        // With the provider on, the activity asks for ACCESS_FINE_LOCATION, and it is the first
        // permission in that request.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
    }
}
