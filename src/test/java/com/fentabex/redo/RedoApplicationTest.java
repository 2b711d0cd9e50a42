package com.fentabex.redo;

import com.crashlytics.android.Crashlytics;
import com.fentabex.redo.trackers.LoveSeekerTracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J01: the application starts from the manifest, builds its graph and starts its trackers. */
public class RedoApplicationTest extends RedoTestCase {

    @Test
    public void startBuildsTheGraphAndStartsTheTrackers() {
        RedoApplication application = (RedoApplication) RuntimeEnvironment.getApplication();

        LoveSeekerTracker tracker = new LoveSeekerTracker();
        application.inject(tracker);
        assertSame(application, tracker.context);

        // The crash tracker is on the bus: an error logged through Timber reaches it.
        RuntimeException failure = new RuntimeException("boom");
        Timber.e(failure, "failed");
        waitUntil(() -> Crashlytics.getInstance().core.getLoggedExceptions().contains(failure));
        assertTrue(Crashlytics.getInstance().core.getKeys().get("ERROR").contains("failed"));
    }
}
