package com.fentabex.redo;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.api.response.AutocompleteResult;
import com.fentabex.redo.fragment.review.ReviewPriceFragment;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.stubs.backend.StandInBackend;
import com.fentabex.redo.tracking.BranchTracker;
import com.fentabex.redo.utils.UserPreferences;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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

    /**
     * Starts the backend on the app's port. ButterKnife's click debouncing flag is static: a click
     * whose re-enabling runnable went with an earlier test's looper would swallow every later click.
     */
    @Before
    public void startBackend() throws ReflectiveOperationException {
        backend = StandInBackend.start(backendPort());
        backend.reset();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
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

    /** The app's requests for a GraphQL operation from here on, as its OkHttp log shows their bodies. */
    protected static List<String> requestsFor(String operation) {
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("{") && message.contains(operation)) {
                    sent.add(message);
                }
            }
        });
        return sent;
    }

    /** The graph's UserPreferences singleton (BranchTracker is an entry point that holds it). */
    public static UserPreferences userPreferences() {
        BranchTracker holder = new BranchTracker();
        RedoApplication.get(RuntimeEnvironment.getApplication()).inject(holder);
        return holder.getUserPreferences();
    }

    /**
     * A region as the region picker stores it: the entry of the app's configuration from the backend,
     * with its prizes and actions (ReviewPriceFragment is an entry point that holds the configuration).
     */
    public static RegionWithCountry region(String code) {
        ReviewPriceFragment holder = new ReviewPriceFragment();
        RedoApplication.get(context()).inject(holder);
        return holder.getConfig().getRegionWithCountry(code);
    }

    public static RegionWithCountry buenosAires() {
        return region("buenos-aires");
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

    /** Lays the view's window out again, a phone's width and tall enough that the lists' rows exist. */
    public static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Lays the list itself out on a phone-sized screen so its rows exist. */
    public static void layOutList(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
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

    /** The first row (a direct child of the list), laid out afresh, whose texts include the text, or null. */
    public static View rowWith(RecyclerView list, String text) {
        if (list == null) {
            return null;
        }
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** A restaurant's profile, opened as a restaurant row of the autocomplete list opens it. */
    public static ActivityController<ProfileActivity> openProfile(String slug, String name) {
        AutocompleteResult result = new AutocompleteResult(0, "restaurant", name, slug, "", null, "Grill", null, 0);
        return Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(context(), result, "test")).setup();
    }

    /** The restaurant as its profile loads it (Android_GetRestaurant_V6), with the profile still open. */
    public static ActivityController<ProfileActivity> loadedProfile(String slug, String name) {
        ActivityController<ProfileActivity> profile = openProfile(slug, name);
        waitUntil(() -> profile.get().getPresenter().getState().getLoaded());
        return profile;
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
