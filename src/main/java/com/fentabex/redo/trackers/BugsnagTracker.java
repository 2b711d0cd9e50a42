/*
 * Forwards app diagnostics to Bugsnag by reacting to bus events. Crashes, warnings and errors all
 * go through putMetada, which fills tabs with numbered breadcrumbs, a logcat dump, the stored
 * customer and the message. The TabWrapper decides where those tabs go. For an imminent crash they
 * go into Bugsnag's global tabs. For a warning or error they go into a fresh MetaData passed to
 * that one notify call. Breadcrumb and user events update Bugsnag's breadcrumb trail, context and
 * user as they arrive.
 */
package com.fentabex.redo.trackers;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.MetaData;
import com.bugsnag.android.Severity;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.trackers.logcat.LogCatCollector;
import com.fentabex.redo.utils.UserPreferences;
import com.fentabex.redo.utils.logger.RedoTree;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class BugsnagTracker extends Tracker {

    /**
     * Joined with the index through "%s%2d", so index 0 gives "event_ 1" and index 9 gives
     * "event_10"; the space padding keeps keys up to 99 aligned.
     */
    private static final String EVENT_ID = "event_";
    /**
     * Stays null until setBreadcrumbsTracker is called; until then reports carry no Events tab.
     */
    private BreadcrumbsTracker breadcrumbsTracker;

    @Inject
    UserPreferences userPreferences;

    public BugsnagTracker(Context application, Bus bus) {
        Bugsnag.init(application);
        Bugsnag.setReleaseStage("production");
    }

    /**
     * When an uncaught exception happens and we are going to crash for sure we add more info to the report.
     *
     * @param inminentCrash InminentCrash {@link com.fentabex.redo.trackers.BreadcrumbsTracker.InminentCrash}
     */
    @Subscribe
    public void onInminentCrash(BreadcrumbsTracker.InminentCrash inminentCrash) {
        // No notify call happens here, so the data goes into Bugsnag's global tabs to travel with
        // the crash report that follows.
        putMetada(new BugsnagWrapper(), "Inminent crash");
    }

    /**
     * Warnings to bugsnag for send to developers
     *
     * @param warning warning to bugsnag
     */
    @Subscribe
    public void onWarning(RedoTree.Warning warning) {
        // A fresh MetaData per report keeps this warning's tabs out of the global metadata and out
        // of later reports.
        final MetadataWrapper wrapper = new MetadataWrapper(new MetaData());
        putMetada(wrapper, warning.getMessage());
        Bugsnag.notify(warning.getThrowable(), Severity.WARNING, wrapper.getMetaData());
    }

    /**
     * Error to bugsnag for send to developers
     *
     * @param error error to bugsnag
     */
    @Subscribe
    public void onError(RedoTree.Error error) {
        final MetadataWrapper wrapper = new MetadataWrapper(new MetaData());
        putMetada(wrapper, error.getMessage());
        Bugsnag.notify(error.getThrowable(), Severity.ERROR, wrapper.getMetaData());
    }

    @Subscribe
    public void onActivityStart(TrackingUtils.StartActivityEvent startActivityEvent) {
        Bugsnag.setContext(startActivityEvent.getPayload().toString());
    }

    @Subscribe
    public void onBreadcrump(BreadcrumbsTracker breadcrumbsTracker) {
        ArrayList<String> breadcrumbs = breadcrumbsTracker.getBreadcrumbs();
        // Only the newest entry is sent because each trackBreadcrumb call posts once; earlier
        // entries went out on earlier posts.
        if (breadcrumbs != null && breadcrumbs.size() > 0)
            Bugsnag.leaveBreadcrumb(breadcrumbs.get(breadcrumbs.size() - 1));
    }

    @Subscribe
    public void onUserUpdated(UserPreferences.UserUpdated userUpdated) {
        final Customer customer = userUpdated.getCustomer();
        if (customer != null) {
            // Empty user id; a null first or last name is formatted as the text "null" in the
            // display name.
            Bugsnag.setUser(
                    "",
                    customer.getEmail(),
                    String.format("%s %s", customer.getFirstName(), customer.getLastName()));
        }
    }

    public void setBreadcrumbsTracker(BreadcrumbsTracker breadcrumbsTracker) {
        this.breadcrumbsTracker = breadcrumbsTracker;
    }

    private void putLogcat(TabWrapper wrapper) {
        try {
            // A logcat failure is logged and swallowed so the rest of the report is still built.
            wrapper.addToTab("Logcat", "log", LogCatCollector.collectLogCat(null));
        } catch (final Exception e) {
            Log.e("Bugsnag", "Failed to obtain logcat", e);
        }
    }

    private void putRedoUser(TabWrapper wrapper) {
        // Depends on userPreferences having been injected before any crash, warning or error event
        // arrives.
        final Customer customer = userPreferences.getStoredCustomer();
        if (customer != null) {
            try {
                final List<Pair<String, String>> values = Arrays.asList(
                        Pair.create("First Name", customer.getFirstName()),
                        Pair.create("Last Name", customer.getLastName()),
                        Pair.create("Email", customer.getEmail()),
                        Pair.create("Phone", customer.getPhone())
                );

                for (final Pair<String, String> pair : values) {
                    wrapper.addToTab("Redo User", pair.first, pair.second);
                }

            } catch (final Exception e) {
                Log.e("Bugsnag", "Failed to obtain logcat", e);
            }
        }
    }

    public void putEvents(TabWrapper wrapper) {
        if (breadcrumbsTracker != null) {
            try {
                final List<String> events = breadcrumbsTracker.getBreadcrumbs();
                // Sends every stored entry, at most MAX_BREADCRUMBS, numbered from 1 in list
                // order, oldest first.
                for (int i = 0; i < events.size(); i++) {
                    wrapper.addToTab("Events", String.format("%s%2d", EVENT_ID, i + 1), events.get(i));
                }
            } catch (Exception e) {
                Log.e("Bugsnag", "Failed to obtain events", e);
            }
        }
    }

    private void putMessage(TabWrapper wrapper, String message) {
        if (message != null && !message.isEmpty()) {
            wrapper.addToTab("Message", "Message", message);
        }
    }

    /**
     * Events, logcat and user each go to their own tab. The events and logcat steps swallow their
     * own exceptions, so a failure there does not block the steps after it.
     */
    private void putMetada(TabWrapper wrapper, String message) {
        putEvents(wrapper);
        putLogcat(wrapper);
        putRedoUser(wrapper);
        putMessage(wrapper, message);
    }

    /**
     * Lets the same metadata-building code write either to Bugsnag's global tabs or to a single
     * report's MetaData.
     */
    interface TabWrapper {
        void addToTab(String tab, String key, String info);
    }

    /**
     * Wrapper layer for {@link Bugsnag#addToTab(String, String, String)} for avoiding to static.
     */
    static class BugsnagWrapper implements TabWrapper {

        @Override
        public void addToTab(String tab, String key, String info) {
            Bugsnag.addToTab(tab, key, info);
        }
    }

    /**
     * Collects tabs into one MetaData object that the caller hands to Bugsnag.notify for a single
     * report.
     */
    static class MetadataWrapper implements TabWrapper {
        private final MetaData metaData;

        MetadataWrapper(MetaData metaData) {
            this.metaData = metaData;
        }

        @Override
        public void addToTab(String tab, String key, String info) {
            metaData.addToTab(tab, key, info);
        }

        public MetaData getMetaData() {
            return metaData;
        }
    }
}
