package com.fentabex.redo.data;

import com.fentabex.redo.BuildConfig;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.fragment.filter.FilterAvailabilityFragment;
import com.fentabex.redo.trackers.LoveSeekerTracker;
import com.fentabex.redo.trackers.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** J59/J68: a served android.minVersion above the app's version code marks the app as too old. */
public class ConfigManagerTest extends RedoTestCase {

    public static class MinVersionListener {
        final List<ConfigManager.MinVersionStatusChanged> events = new ArrayList<>();

        @Subscribe
        public void onMinVersionStatusChanged(ConfigManager.MinVersionStatusChanged event) {
            events.add(event);
        }
    }

    @Test
    public void aServedMinVersionAboveTheAppsPostsOldVersion() throws ReflectiveOperationException {
        backend.setMinVersion(BuildConfig.VERSION_CODE + 1);
        RedoApplication application = (RedoApplication) RuntimeEnvironment.getApplication();

        // The app's bus, as the trackers get it.
        LoveSeekerTracker tracker = new LoveSeekerTracker();
        application.inject(tracker);
        Field busField = Tracker.class.getDeclaredField("bus");
        busField.setAccessible(true);
        MinVersionListener listener = new MinVersionListener();
        ((Bus) busField.get(tracker)).register(listener);

        // The graph builds the manager, which starts the load, for the first object that needs it.
        application.inject(new FilterAvailabilityFragment());
        waitUntil(() -> !listener.events.isEmpty());

        assertTrue(listener.events.get(listener.events.size() - 1).isOldVersion());
    }
}
