package com.fentabex.redo.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Keeps the best location the device already knows: the newest last-known fix among the
 * location providers. It never asks for fresh fixes itself.
 */
@Singleton
public class LocationUtils {

    private static final float METERS_PER_KILOMETER = 1000f;

    private final Context context;
    private Location bestLocation;

    @Inject
    public LocationUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean hasGPSEnabled() {
        LocationManager locationManager = getLocationManager();
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasCachedLocation() {
        return getBestLocation() != null;
    }

    /**
     * Replaces the kept location with the newest last-known fix of the enabled providers (the
     * more accurate one on equal times). Keeps the previous one when there is no permission or no
     * fix.
     */
    public void updateBestLastKnownLocation() {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || !hasLocationPermission()) {
            return;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                Timber.w(e, "No last known location from %s", provider);
                continue;
            }
            if (location != null && isBetter(location, best)) {
                best = location;
            }
        }
        if (best != null) {
            bestLocation = best;
        }
    }

    /**
     * The kept location, looked up first if there is none yet; null when the device knows none.
     */
    public Location getBestLocation() {
        if (bestLocation == null) {
            updateBestLastKnownLocation();
        }
        return bestLocation;
    }

    /**
     * Distance from the best location to the given one, e.g. "350 m" or "2.4 km"; null when
     * either location is unknown.
     */
    public String getVerboseDistance(@Nullable Location location) {
        Location from = getBestLocation();
        if (from == null || location == null) {
            return null;
        }
        float meters = from.distanceTo(location);
        if (meters < METERS_PER_KILOMETER) {
            return String.format(Locale.getDefault(), "%d m", Math.round(meters));
        }
        return String.format(Locale.getDefault(), "%.1f km", meters / METERS_PER_KILOMETER);
    }

    private static boolean isBetter(Location candidate, @Nullable Location current) {
        if (current == null || candidate.getTime() > current.getTime()) {
            return true;
        }
        return candidate.getTime() == current.getTime()
                && candidate.hasAccuracy()
                && (!current.hasAccuracy() || candidate.getAccuracy() < current.getAccuracy());
    }

    @Nullable
    private LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
