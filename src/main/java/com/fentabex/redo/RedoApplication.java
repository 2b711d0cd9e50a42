/*
 * Sets up the app when its process starts. Multidex is installed as the base context attaches.
 * onCreate then creates a shared event bus, plants a Timber tree that gets that bus, and builds
 * the crash trackers if crash logging is on. Next it builds the Dagger graph from RedoModule and
 * injects the application. Last, it collects the enabled trackers, injects each one and starts it.
 * The order matters: the graph needs the bus, and injection needs the graph.
 */
package com.fentabex.redo;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.fentabex.redo.trackers.AmplitudeTracker;
import com.fentabex.redo.trackers.BreadcrumbsTracker;
import com.fentabex.redo.trackers.BugsnagTracker;
import com.fentabex.redo.trackers.CrashlyticsTracker;
import com.fentabex.redo.trackers.FacebookTracker;
import com.fentabex.redo.trackers.LoveSeekerTracker;
import com.fentabex.redo.trackers.Tracker;
import com.fentabex.redo.trackers.TuneTracker;
import com.fentabex.redo.tracking.BranchTracker;
import com.fentabex.redo.tracking.FabricTracker;
import com.fentabex.redo.utils.logger.RedoTree;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RedoApplication extends Application {

    private ObjectGraph graph;
    private BugsnagTracker bugsnagTracker;
    private CrashlyticsTracker crashlyticsTracker;
    private Bus bus;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run first, because the graph built next is handed this bus.
        initCriticalComponents();
        buildObjectGraphAndInject();

        // Runs after the graph exists, because every tracker is injected through it.
        initTrackers();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initCriticalComponents() {
        bus = new Bus();
        Timber.plant(new RedoTree(bus));

        if (BuildConfig.IS_LOGGING_CRASHES) {
            bugsnagTracker = new BugsnagTracker(this, bus);
            crashlyticsTracker = new CrashlyticsTracker(this);
        }
    }

    private void initTrackers() {
        List<Tracker> trackers = new ArrayList<>();

        if (BuildConfig.IS_LOGGING_CRASHES) {
            trackers.add(bugsnagTracker);

            // One breadcrumbs instance is shared by both crash trackers, so they record the same
            // trail.
            BreadcrumbsTracker breadcrumbsTracker = new BreadcrumbsTracker();
            trackers.add(breadcrumbsTracker);

            bugsnagTracker.setBreadcrumbsTracker(breadcrumbsTracker);

            trackers.add(crashlyticsTracker);

            crashlyticsTracker.setBreadcrumbsTracker(breadcrumbsTracker);
        }

        if (BuildConfig.IS_TRACKING_STATISTICS) {
            // Amplitude is left out when the device model contains the crawler string.
            if (isNotCrawler()) {
                trackers.add(new AmplitudeTracker());
            }
            trackers.add(new LoveSeekerTracker());
            trackers.add(new FacebookTracker(this));
            // FLAVOR is "releaseCandidate" in this build, so TuneTracker is added.
            if (BuildConfig.FLAVOR.equals("releaseCandidate")) {
                trackers.add(new TuneTracker(this));
            }
            trackers.add(new BranchTracker());
            trackers.add(new FabricTracker());
        }

        for (Tracker tracker : trackers) {
            // Injection comes before start, so a tracker's injected fields are set when it starts.
            inject(tracker);
            tracker.start();
        }
    }

    private boolean isNotCrawler() {
        return !Build.MODEL.contains("Calypso AppCrawler");
    }

    public void buildObjectGraphAndInject() {
        graph = ObjectGraph.create(new RedoModule(this, bus));
        inject(this);
    }

    public void inject(Object o) {
        // Throws if graph is still null, that is, before buildObjectGraphAndInject has run.
        graph.inject(o);
    }

    public static RedoApplication get(Context context) {
        // The cast fails with ClassCastException if the application context is not a
        // RedoApplication.
        return (RedoApplication) context.getApplicationContext();
    }
}
