package com.fentabex.redo;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.model.Country;
import com.fentabex.redo.model.Region;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.stubs.backend.StandInBackend;
import com.fentabex.redo.tracking.BranchTracker;
import com.fentabex.redo.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import timber.log.Timber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the app runs under Robolectric against the stand-in backend, reset per test. */
@RunWith(RedoTestRunner.class)
public abstract class RedoTestCase {

    /** The stand-in backend's login token of its seeded user Ana. */
    public static final String SEED_TOKEN = "seed-token-ana";

    protected StandInBackend backend;

    /** The port of the app's own graphql_url. */
    protected static int backendPort() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.graphql_url)).getPort();
    }

    /** Starts the backend on the app's port. */
    @Before
    public void startBackend() {
        backend = StandInBackend.start(backendPort());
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

    /** The graph's UserPreferences singleton (BranchTracker is an entry point that holds it). */
    public static UserPreferences userPreferences() {
        BranchTracker holder = new BranchTracker();
        RedoApplication.get(RuntimeEnvironment.getApplication()).inject(holder);
        return holder.getUserPreferences();
    }

    /** Buenos Aires, as the stand-in backend's config describes it. */
    public static RegionWithCountry buenosAires() {
        Region region = new Region("Buenos Aires", "buenos-aires", "America/Argentina/Buenos_Aires",
                "-34.603722,-58.381592", "12:00", "16:00", "20:00", "00:00", true,
                Arrays.asList("Discounts apply to food and drinks"), Collections.emptyList(), true,
                Collections.emptyList(), null, true);
        Country country = new Country();
        country.setCode("ar");
        country.setName("Argentina");
        country.setLocale("es_AR");
        country.setCurrency("$");
        country.setTheForkStatus("live");
        country.setRegions(Collections.singletonList(region));
        return new RegionWithCountry(region, country);
    }

    /** Chooses Buenos Aires, as the region selector would. */
    public static void chooseBuenosAires() {
        userPreferences().storeCurrentRegion(buenosAires());
    }

    /** Logs the seeded user Ana in, as a log in leaves her token. */
    public static void logIn() {
        userPreferences().storeLoginToken(SEED_TOKEN);
    }

    /** Posts a query to the stand-in backend as a client would, with the given token (or none). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> query(StandInBackend backend, String token, String query) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "graphql").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", token);
            }
            ObjectMapper json = new ObjectMapper();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.writeValueAsBytes(Collections.singletonMap("query", query)));
            }
            try (InputStream in = connection.getInputStream()) {
                return json.readValue(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lays the view's window out at its size, or at a phone's size before it has one. */
    public static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The visible texts under the view, in layout order, leaving out what is typed into fields. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The first visible view with this id under the view, or null. */
    public static View find(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
