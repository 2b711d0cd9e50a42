// Stand-in for com.crashlytics.android.Crashlytics (com.crashlytics.sdk.android:crashlytics),
// which no registry serves. Everything goes to the in-memory CrashlyticsCore of the instance that
// Fabric.with registered; nothing is reported anywhere.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final Crashlytics unregistered = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    private String userIdentifier;
    private String userEmail;
    private String userName;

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
        getInstance().userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        getInstance().userEmail = email;
    }

    public static void setUserName(String name) {
        getInstance().userName = name;
    }

    public static void setString(String key, String value) {
        getInstance().core.setString(key, value);
    }

    /** Stand-in only: the last identifier given to setUserIdentifier. */
    public String getUserIdentifier() {
        return userIdentifier;
    }

    /** Stand-in only: the last email given to setUserEmail. */
    public String getUserEmail() {
        return userEmail;
    }

    /** Stand-in only: the last name given to setUserName. */
    public String getUserName() {
        return userName;
    }
}
