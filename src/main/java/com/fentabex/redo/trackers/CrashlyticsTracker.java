/*
 * Mirrors BugsnagTracker for Crashlytics, initialising it through Fabric and reacting to the same
 * bus events. Crashlytics receives everything through process-wide custom keys instead of
 * per-report tabs. putMetada writes numbered breadcrumb keys, a logcat key, a user key and a
 * message key. Warnings and errors are then logged as non-fatal exceptions, with a key named after
 * the severity holding the message. Breadcrumbs go to Crashlytics.log, and user updates set the
 * identifier, email and name.
 */
package com.fentabex.redo.trackers;

import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.bugsnag.android.Severity;
import com.crashlytics.android.Crashlytics;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.trackers.logcat.LogCatCollector;
import com.fentabex.redo.utils.UserPreferences;
import com.fentabex.redo.utils.logger.RedoTree;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CrashlyticsTracker extends Tracker {

    private static final String EVENT_ID = "event_";
    /**
     * Stays null until setBreadcrumbsTracker is called; until then no event keys are written.
     */
    private BreadcrumbsTracker breadcrumbsTracker;

    @Inject
    UserPreferences userPreferences;

    public CrashlyticsTracker(Context application) {
        Fabric.with(application, new Crashlytics());
    }

    /**
     * When an uncaught exception happens and we are going to crash for sure we add more info to the report.
     *
     * @param inminentCrash InminentCrash {@link com.fentabex.redo.trackers.BreadcrumbsTracker.InminentCrash}
     */
    @Subscribe
    public void onInminentCrash(BreadcrumbsTracker.InminentCrash inminentCrash) {
        // Only writes keys; the crash itself is recorded when the replaced default handler
        // processes the exception.
        putMetada("Inminent crash");
    }

    /**
     * Warnings to crashlytics for send to developers
     *
     * @param warning warning to crashlytics
     */
    @Subscribe
    public void onWarning(RedoTree.Warning warning) {
        // Keys are global, so this also overwrites any values left by an earlier report.
        putMetada(warning.getMessage());
        Crashlytics.getInstance().core.logException(warning.getThrowable());
        // Bugsnag's Severity enum is used only for its name, giving the key "WARNING".
        Crashlytics.getInstance().core.setString(Severity.WARNING.name(), warning.getMessage());
    }

    /**
     * Error to crashlytics for send to developers
     *
     * @param error error to crashlytics
     */
    @Subscribe
    public void onError(RedoTree.Error error) {
        putMetada(error.getMessage());
        Crashlytics.getInstance().core.logException(error.getThrowable());
        // Key name comes from the enum, so it is "ERROR".
        Crashlytics.getInstance().core.setString(Severity.ERROR.name(), error.getMessage());
    }

    @Subscribe
    public void onActivityStart(TrackingUtils.StartActivityEvent startActivityEvent) {
        // The activity payload's string form is stored under a single key, replaced on each
        // activity start.
        Crashlytics.getInstance().core.setString("Referrer", startActivityEvent.getPayload().toString());
    }

    @Subscribe
    public void onBreadcrump(BreadcrumbsTracker breadcrumbsTracker) {
        ArrayList<String> breadcrumbs = breadcrumbsTracker.getBreadcrumbs();
        // Logs just the newest entry; each breadcrumb post adds one, so earlier entries were
        // already logged.
        if (breadcrumbs != null && breadcrumbs.size() > 0)
            Crashlytics.log(breadcrumbs.get(breadcrumbs.size() - 1));
    }

    @Subscribe
    public void onUserUpdated(UserPreferences.UserUpdated userUpdated) {
        final Customer customer = userUpdated.getCustomer();
        if (customer != null) {
            // The user identifier is Amplitude's device id, not a customer field.
            Crashlytics.setUserIdentifier(Amplitude.getInstance().getDeviceId());
            Crashlytics.setUserEmail(customer.getEmail());
            Crashlytics.setUserName(customer.getDisplayName());
        }
    }

    public void setBreadcrumbsTracker(BreadcrumbsTracker breadcrumbsTracker) {
        this.breadcrumbsTracker = breadcrumbsTracker;
    }

    private void putLogcat() {
        try {
            // A failure to collect logcat is logged and swallowed so the other keys are still
            // written.
            Crashlytics.setString("log", LogCatCollector.collectLogCat(null));
        } catch (final Exception e) {
            Log.e("Crashlytics", "Failed to obtain logcat", e);
        }
    }

    private void putRedoUser() {
        final Customer customer = userPreferences.getStoredCustomer();
        if (customer != null) {
            Crashlytics.setString("Redo User", customer.getDisplayName() + " " + customer.getEmail());
        }
    }

    public void putEvents() {
        if (breadcrumbsTracker != null) {
            try {
                final List<String> events = breadcrumbsTracker.getBreadcrumbs();
                for (int i = 0; i < events.size(); i++) {
                    // Keys use the same padded format as BugsnagTracker, "event_ 1" to "event_30",
                    // and are overwritten on each report.
                    Crashlytics.setString(String.format("%s%2d", EVENT_ID, i + 1), events.get(i));
                }
            } catch (Exception e) {
                Log.e("Crashlytics", "Failed to obtain events", e);
            }
        }
    }

    private void putMessage(String message) {
        if (message != null && !message.isEmpty()) {
            Crashlytics.setString("Message", message);
        }
    }

    private void putMetada(String message) {
        putEvents();
        putLogcat();
        putRedoUser();
        putMessage(message);
    }
}
