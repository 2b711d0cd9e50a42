package com.fentabex.redo.utils.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fentabex.redo.RedoTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LocationUtils keeps the newest last-known fix among the providers and tells when GPS is off. */
public class LocationUtilsTest extends RedoTestCase {

    @Test
    public void picksTheNewestFixAmongProvidersAndReportsGpsOff() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager =
                shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(LocationManager.GPS_PROVIDER, -34.6037, -58.3816, 1_000L));
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                fix(LocationManager.NETWORK_PROVIDER, -34.5875, -58.4200, 5_000L));

        // As the graph builds it (its @Inject constructor).
        LocationUtils locationUtils = new LocationUtils(application);
        assertTrue(locationUtils.hasLocationPermission());
        assertTrue(locationUtils.hasGPSEnabled());
        Location best = locationUtils.getBestLocation();
        assertEquals(LocationManager.NETWORK_PROVIDER, best.getProvider());
        assertEquals(5_000L, best.getTime());

        // A newer GPS fix takes over on the next update.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(LocationManager.GPS_PROVIDER, -34.6100, -58.3700, 9_000L));
        locationUtils.updateBestLastKnownLocation();
        assertEquals(LocationManager.GPS_PROVIDER, locationUtils.getBestLocation().getProvider());
        assertEquals(9_000L, locationUtils.getBestLocation().getTime());

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(locationUtils.hasGPSEnabled());
    }

    private static Location fix(String provider, double latitude, double longitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20f);
        location.setTime(time);
        return location;
    }
}
