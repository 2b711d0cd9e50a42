// Stand-in for com.crashlytics.android.core.CrashlyticsCore (com.crashlytics.sdk.android:
// crashlytics-core), which no registry serves. It keeps the exceptions it is given in memory
// instead of reporting them, so a test can read them back; keys are dropped and log lines go to
// the device log.
package com.crashlytics.android.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashlyticsCore {
    private static final String TAG = "CrashlyticsCore";

    private final List<Throwable> loggedExceptions = new ArrayList<>();

    public synchronized void logException(Throwable throwable) {
        loggedExceptions.add(throwable);
        Log.w(TAG, "Logged exception", throwable);
    }

    public void setString(String key, String value) {
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /** Stand-in only: the exceptions given to logException, oldest first. */
    public synchronized List<Throwable> getLoggedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(loggedExceptions));
    }
}
