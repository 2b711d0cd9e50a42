/*
 * Turns a coordinate pair into a "latitude,longitude" string. Locale.ENGLISH keeps a dot as the
 * decimal separator, and %f gives six decimals, so 40.4168, -3.7038 becomes "40.416800,-3.703800".
 */
package com.fentabex.redo.utils;

import android.location.Location;

import com.fentabex.redo.data.api.model.LatitudeLongitude;

import java.util.Locale;

public class LatitudeLongitudeUtils {
    public static String format(LatitudeLongitude latitudeLongitude) {
        return String.format(Locale.ENGLISH ,"%f,%f", latitudeLongitude.getLatitude(), latitudeLongitude.getLongitude());
    }

    public static String format(Location location) {
        return String.format(Locale.ENGLISH, "%f,%f", location.getLatitude(), location.getLongitude());
    }
}
