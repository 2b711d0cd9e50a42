package com.fentabex.redo;

import android.net.Uri;
import android.os.Looper;

import com.fentabex.redo.stubs.backend.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import timber.log.Timber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the app runs under Robolectric against the stand-in backend, reset per test. */
@RunWith(RedoTestRunner.class)
public abstract class RedoTestCase {

    protected StandInBackend backend;

    /** Starts the backend on the port of the app's own graphql_url. */
    @Before
    public void startBackend() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.graphql_url);
        backend = StandInBackend.start(Uri.parse(url).getPort());
        backend.reset();
    }

    /**
     * Each test gets a new application, which plants its own RedoTree; the trees of earlier tests
     * (and their buses) would otherwise keep receiving every log call.
     */
    @After
    public void uprootLogTrees() {
        Timber.uprootAll();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads). The
     * first call in a sandbox also pays for loading kotlin-reflect (Jackson's Kotlin module), which
     * can take over 10 s on a busy machine.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
