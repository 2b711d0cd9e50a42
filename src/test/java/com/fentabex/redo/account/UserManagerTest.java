package com.fentabex.redo.account;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.data.UserManager;
import com.fentabex.redo.data.api.response.GraphQLBundle;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.ui.viewholders.LoyaltyViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A stale cached user is fetched again through Android_GetMe_V1, which also stores the
 * channels; the home's loyalty cell then serves the fetched user.
 */
public class UserManagerTest extends RedoTestCase {

    @Test
    public void aStaleUserIsFetchedAgain() {
        chooseBuenosAires();
        userPreferences().storeLoginToken(SEED_TOKEN);
        AccountScreens.storeCustomer(120, "https://redo.test/r/ana");

        // The graph's UserManager, as the home loyalty cell holds it.
        UserManager userManager = new LoyaltyViewHolder(new FrameLayout(context()), () -> { }).getUserManager();
        AtomicReference<GraphQLUser> fresh = new AtomicReference<>();
        userManager.getUpToDateCustomer().observeOn(AndroidSchedulers.mainThread()).subscribe(fresh::set, e -> { });
        waitUntil(() -> fresh.get() != null);

        assertEquals(350, fresh.get().getLoyalty().getPoints());
        assertTrue(userPreferences().getCommunicationChannels().length > 0);
    }

    /**
     * A guest's answer without a user is not served again once she has logged in, and a caller
     * that asks while GetMe's answer is still on its way to the main thread gets the user too.
     */
    @Test
    public void everyLaterCallerGetsTheUser() throws InterruptedException {
        chooseBuenosAires();
        UserManager userManager = new LoyaltyViewHolder(new FrameLayout(context()), () -> { }).getUserManager();
        AtomicBoolean guestAnswered = new AtomicBoolean();
        userManager.refresh().subscribe(user -> { }, e -> { }, () -> guestAnswered.set(true));
        waitUntil(guestAnswered::get);

        userPreferences().storeLoginToken(SEED_TOKEN);
        AtomicReference<GraphQLUser> first = new AtomicReference<>();
        userManager.getUpToDateCustomer().subscribe(first::set, e -> { });
        // The main looper is not run, so the answer's UserObtained stays queued.
        for (long end = System.currentTimeMillis() + 60_000; first.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        AtomicReference<GraphQLUser> late = new AtomicReference<>();
        userManager.getUpToDateCustomer().subscribe(late::set, e -> { });
        assertEquals(350, late.get().getLoyalty().getPoints());
    }

    /** The home cell tries a customer fetch that keeps failing (the backend is down) again after a pause, not at once. */
    @Test
    public void aFailingFetchIsTriedAgainAfterAPause() {
        chooseBuenosAires();
        userPreferences().storeLoginToken(SEED_TOKEN);
        AccountScreens.storeCustomer(120, "https://redo.test/r/ana");
        List<String> asked = requestsFor("Android_GetMe");
        backend.stop();

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(screen);
        screen.setContentView(parent);
        LoyaltyViewHolder cell = new LoyaltyViewHolder(parent, () -> { });
        parent.addView(cell.itemView);
        cell.bind(new GraphQLBundle("Loyalty"));
        waitUntil(() -> !asked.isEmpty());
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(1, asked.size());
    }

    /**
     * After the first home visit's GetMe, the next visit shows the fetched points at once. The
     * screen is tall enough for the whole home, so the loyalty cell at its end stays attached while
     * GetMe answers (a detached cell drops the answer, and a frame at phone height would detach it).
     */
    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    public void theNextHomeVisitShowsTheFetchedPoints() {
        chooseBuenosAires();
        userPreferences().storeLoginToken(SEED_TOKEN);
        AccountScreens.storeCustomer(120, "https://redo.test/r/ana");

        MainActivity first = AccountScreens.openMain();
        waitUntil(() -> loyaltyCellShows(first, "350"));
        MainActivity second = AccountScreens.openMain();
        waitUntil(() -> loyaltyCellShows(second, "350"));
    }

    /** Whether the home's loyalty cell shows these points, its spinner gone. */
    private static boolean loyaltyCellShows(MainActivity activity, String points) {
        RecyclerView rows = activity.findViewById(R.id.content_recycler);
        if (rows == null) {
            return false;
        }
        layOut(rows);
        View shown = find(rows, R.id.points);
        if (shown == null) {
            return false;
        }
        View cell = shown;
        while (cell.getParent() != rows) {
            cell = (View) cell.getParent();
        }
        return ((TextView) shown).getText().toString().startsWith(points + "\n") && find(cell, R.id.progressBar) == null;
    }
}
