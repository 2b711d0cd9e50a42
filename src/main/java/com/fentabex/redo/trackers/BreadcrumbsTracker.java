/*
 * Keeps a rolling log of the last 30 app events, each stamped with the current time in
 * milliseconds, and posts itself on the bus after every addition so subscribers can read the
 * newest entry. It also installs itself as the process-wide uncaught exception handler. On a crash
 * it posts InminentCrash, so reporters can attach extra data, then hands the crash on to the
 * handler it replaced.
 */
package com.fentabex.redo.trackers;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Locale;

public class BreadcrumbsTracker extends Tracker implements Thread.UncaughtExceptionHandler {

    public static final int MAX_BREADCRUMBS = 30;
    private final ArrayList<String> breadcrumbs = new ArrayList<>();
    private Thread.UncaughtExceptionHandler previousDefaultHandler;

    @Override
    public void start() {
        super.start();
        // Saved before replacing it so the crash still reaches the handler that was installed
        // earlier.
        previousDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void trackBreadcrumb(String event) {
        breadcrumbs.add(String.format(Locale.US, "Time = %d | Event = %s", System.currentTimeMillis(), event));
        // Trims the oldest entry so the list never holds more than MAX_BREADCRUMBS; the 31st event
        // evicts the first.
        if (breadcrumbs.size() > MAX_BREADCRUMBS) {
            breadcrumbs.remove(0);
        }

        // Posts the tracker itself rather than the string, so subscribers read the newest entry
        // from the end of the list.
        bus.post(this);
    }

    @Subscribe
    public void startActivityEvent(TrackingUtils.StartActivityEvent startActivityEvent) {
        trackBreadcrumb(startActivityEvent.getName());
    }

    @Subscribe
    public void endActivityEvent(TrackingUtils.StopActivityEvent stopActivityEvent) {
        trackBreadcrumb(stopActivityEvent.getName());
    }

    @Subscribe
    public void customEvent(TrackingUtils.CustomEvent customEvent) {
        trackBreadcrumb(customEvent.getName());
    }

    @Subscribe
    public void screenView(TrackingUtils.ScreenView screenView) {
        trackBreadcrumb(screenView.getScreen());
    }

    /**
     * Returns the live list, so callers see later additions and evictions.
     */
    public ArrayList<String> getBreadcrumbs() {
        return breadcrumbs;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Posted before delegating so subscribers can add report data while the process is still
        // running.
        bus.post(new InminentCrash());
        // Call the previous handler
        previousDefaultHandler.uncaughtException(thread, ex);
    }

    public static class InminentCrash {
    }
}
