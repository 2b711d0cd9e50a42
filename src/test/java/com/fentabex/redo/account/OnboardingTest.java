/*
 * Runs the onboarding walkthrough under Robolectric. One test opens OnboardingActivity directly,
 * taps Next to the Location step, picks a region through RegionSelectorDialog, and reaches the
 * login page. The other starts MainActivity on a first start, skips past any
 * MigrationBannerActivity launches to the walkthrough request, and replays that walkthrough from
 * the same intent. It then hands the walkthrough's result back to the hub and waits for the home
 * to show the region. Every walkthrough goes through openWalkthrough, so the @After method can
 * destroy it.
 */
package com.fentabex.redo.account;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.MigrationBannerActivity;
import com.fentabex.redo.activity.OnboardingActivity;
import com.fentabex.redo.utils.RegionSelectorDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first start opens the walkthrough; its pages, the region step, and the login page it ends on. */
public class OnboardingTest extends RedoTestCase {

    private ActivityController<OnboardingActivity> walkthrough;

    /**
     * OnboardingStep keeps each step's fragment for the life of the process; destroying the
     * walkthrough frees them for the next test's walkthrough.
     */
    @After
    public void destroyTheWalkthrough() {
        if (walkthrough != null) {
            walkthrough.destroy();
        }
    }

    /**
     * setup() drives the activity through create, start and resume. The controller is kept so
     * destroyTheWalkthrough can end it.
     */
    private OnboardingActivity openWalkthrough(Intent intent) {
        walkthrough = Robolectric.buildActivity(OnboardingActivity.class, intent).setup();
        return walkthrough.get();
    }

    @Test
    public void onboardingWalksItsStepsToTheLoginPage() {
        OnboardingActivity activity = openWalkthrough(new Intent(context(), OnboardingActivity.class));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View next = activity.findViewById(R.id.next_button);

        // Discover, Reviews, Benefits, then Location, whose Next is disabled.
        for (int page = 0; page < 3; page++) {
            // Three taps move the pager from item 0 to item 3, which must be Location's ordinal.
            AccountScreens.click(next);
        }
        assertEquals(OnboardingActivity.OnboardingStep.Location.ordinal(), pager.getCurrentItem());
        assertFalse(next.isEnabled());

        // "Not now" without a location asks for the region.
        AccountScreens.click(OnboardingActivity.OnboardingStep.Location.getFragment().getView().findViewById(R.id.not_now));
        RegionSelectorDialog dialog = (RegionSelectorDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        StickyListHeadersListView regions = dialog.getView().findViewById(R.id.regionSelectorListView);
        // Regions load asynchronously, so positionOf runs only once the adapter has at least one
        // row.
        waitUntil(() -> regions.getAdapter() != null && regions.getAdapter().getCount() > 0);
        // The pick is delivered straight to the dialog's listener. Only the position matters
        // there: parent and view are null and the id is 0.
        dialog.onItemClick(null, null, positionOf(regions, "Buenos Aires"), 0);
        // Idling the main looper runs the work the pick posted, so the stored region and the pager
        // move are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("buenos-aires", userPreferences().getCurrentRegion().getCode());
        assertEquals(OnboardingActivity.OnboardingStep.Login.ordinal(), pager.getCurrentItem());
        assertEquals(activity.getString(R.string.finish), ((TextView) next).getText().toString());
        assertTrue(next.isEnabled());

        // The login page's "log in" opens the login screen for request 1.
        AccountScreens.click(OnboardingActivity.OnboardingStep.Login.getFragment().getView().findViewById(R.id.log_in));
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
    }

    /** A first start opens the walkthrough, and the region picked there builds the home. */
    @Test
    public void aFirstStartOpensTheWalkthroughWhoseRegionBuildsTheHome() {
        userPreferences().markCouponTutorialAsShown();
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = hub.get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT"));
        ShadowActivity.IntentForResult started;
        // Migration banner requests may come first and are dropped. If the queue runs out, started
        // is null and the loop ends the test with an exception.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started.intent.getComponent().getClassName().equals(MigrationBannerActivity.class.getName()));
        assertEquals(OnboardingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(LoginActivity.NEW_ONBOARDING_CODE, started.requestCode);
        assertTrue(userPreferences().getComplexPreferences().getPreferences().getBoolean("PREF_KEY_WALK_THROUGH", false));

        // The walkthrough covers the hub: its pages up to the region step, where the region is
        // picked by hand ("Not now"), then Finish on the login page.
        hub.pause().stop();
        // Built from the hub's own intent, so the walkthrough gets exactly the extras the hub
        // sent.
        OnboardingActivity onboarding = openWalkthrough(started.intent);
        View next = onboarding.findViewById(R.id.next_button);
        for (int page = 0; page < 3; page++) {
            AccountScreens.click(next);
        }
        AccountScreens.click(OnboardingActivity.OnboardingStep.Location.getFragment().getView().findViewById(R.id.not_now));
        RegionSelectorDialog dialog = (RegionSelectorDialog) onboarding.getSupportFragmentManager().findFragmentByTag("dialog");
        StickyListHeadersListView regions = dialog.getView().findViewById(R.id.regionSelectorListView);
        waitUntil(() -> regions.getAdapter() != null && regions.getAdapter().getCount() > 0);
        dialog.onItemClick(null, null, positionOf(regions, "Buenos Aires"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // On the login page Next reads Finish, and this tap ends the walkthrough.
        AccountScreens.click(next);
        assertTrue(onboarding.isFinishing());

        // Coming back alone does not build the home; it appears only after the walkthrough's
        // result is delivered.
        hub.restart();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT"));
        // Replays the walkthrough's result code and intent for the hub's original request, as the
        // system would.
        shadowOf(main).receiveResult(started.intent, shadowOf(onboarding).getResultCode(), shadowOf(onboarding).getResultIntent());
        hub.resume();
        // The home list is looked up on each poll, because it may not exist until the region-built
        // home is in place.
        waitUntil(() -> {
            RecyclerView rows = main.findViewById(R.id.content_recycler);
            return rows != null && rowWith(rows, "Explore Buenos Aires") != null;
        });
    }

    /**
     * Each row is rendered fresh from the adapter with no recycled view and its texts are
     * searched. The first match wins, and a missing region fails with an AssertionError that names
     * it.
     */
    private static int positionOf(StickyListHeadersListView list, String region) {
        StickyListHeadersAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.getWrappedList());
            if (texts(row).contains(region)) {
                return i;
            }
        }
        throw new AssertionError(region + " is not listed");
    }
}
