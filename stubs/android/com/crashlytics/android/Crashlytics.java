// Stand-in for com.crashlytics.android.Crashlytics (com.crashlytics.sdk.android:crashlytics),
// which no registry serves. Logs and keys go to the CrashlyticsCore of the instance that
// Fabric.with registered; the user's details are not kept; nothing is reported anywhere.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final Crashlytics unregistered = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    /**
     * The instance given to Fabric.with; before that, one shared instance that is not registered.
     */
    public static Crashlytics getInstance() {
        Crashlytics registered = Fabric.getKit(Crashlytics.class);
        return registered != null ? registered : unregistered;
    }

    public static void log(String message) {
        getInstance().core.log(message);
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }

    public static void setString(String key, String value) {
        getInstance().core.setString(key, value);
    }
}
