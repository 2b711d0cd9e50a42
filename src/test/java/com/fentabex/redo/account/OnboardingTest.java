package com.fentabex.redo.account;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.activity.OnboardingActivity;
import com.fentabex.redo.utils.RegionSelectorDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03: the walkthrough's pages, the region step, and the login page it ends on. */
public class OnboardingTest extends RedoTestCase {

    @Test
    public void onboardingWalksItsStepsToTheLoginPage() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View next = activity.findViewById(R.id.next_button);

        // Discover, Reviews, Benefits, then Location, whose Next is disabled.
        for (int page = 0; page < 3; page++) {
            AccountScreens.click(next);
        }
        assertEquals(OnboardingActivity.OnboardingStep.Location.ordinal(), pager.getCurrentItem());
        assertFalse(next.isEnabled());

        // "Not now" without a location asks for the region.
        AccountScreens.click(OnboardingActivity.OnboardingStep.Location.getFragment().getView().findViewById(R.id.not_now));
        RegionSelectorDialog dialog = (RegionSelectorDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        StickyListHeadersListView regions = dialog.getView().findViewById(R.id.regionSelectorListView);
        waitUntil(() -> regions.getAdapter() != null && regions.getAdapter().getCount() > 0);
        dialog.onItemClick(null, null, positionOf(regions, "Buenos Aires"), 0);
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
