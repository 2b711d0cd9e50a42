package com.fentabex.redo.account;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.MigrationBannerActivity;
import com.fentabex.redo.fragment.FavoritesFragment;
import com.fentabex.redo.fragment.MyCouponsFragment;
import com.fentabex.redo.fragment.SearchBarFragment;
import com.fentabex.redo.fragment.UserProfileFragment;
import com.fentabex.redo.stubs.backend.StandInBackend;
import com.fentabex.redo.ui.ActionsContainer;
import com.fentabex.redo.utils.BlockingDialogForUpdateHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub: start, tabs, home feed, migration banner, forced update. */
public class HubTest extends RedoTestCase {

    private static RecyclerView homeRows(MainActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.content_recycler);
        layOut(rows);
        return rows;
    }

    private static Fragment tab(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** With a stored region the hub shows the home feed's bundles and starts the banner. */
    @Test
    public void withARegionTheHubShowsTheHomeFeedAndStartsTheBanner() {
        chooseBuenosAires();
        MainActivity activity = AccountScreens.openMain();

        assertTrue(tab(activity) instanceof SearchBarFragment);
        waitUntil(() -> texts(homeRows(activity)).contains("Date night"));
        List<String> home = texts(homeRows(activity));
        assertTrue(home.toString(), home.contains("Explore Buenos Aires"));

        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(MigrationBannerActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                banner.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** A failed home load shows the error row, and Retry loads the feed. */
    @Test
    public void aFailedHomeLoadShowsRetry() {
        chooseBuenosAires();
        // With the backend gone the first load fails; once it is back, Retry loads the feed.
        backend.stop();
        MainActivity activity = AccountScreens.openMain();

        waitUntil(() -> homeRows(activity).getChildCount() == 1
                && homeRows(activity).getChildAt(0).findViewById(R.id.button_retry) != null);
        backend = StandInBackend.start(backendPort());
        AccountScreens.click(homeRows(activity).getChildAt(0).findViewById(R.id.button_retry));
        waitUntil(() -> texts(homeRows(activity)).contains("Date night"));
    }

    /** Each tab shows its fragment; tapping the checked tab does nothing; coupons only in coupon regions. */
    @Test
    public void eachTabShowsItsFragment() {
        chooseBuenosAires();
        MainActivity activity = AccountScreens.openMain();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(4, navigation.getMenu().size());

        AccountScreens.selectTab(activity, R.id.coupons);
        assertTrue(tab(activity) instanceof MyCouponsFragment);
        AccountScreens.selectTab(activity, R.id.favorites);
        Fragment favorites = tab(activity);
        assertTrue(favorites instanceof FavoritesFragment);
        // Its list is left loaded, so its empty state is not placed after the tab has gone.
        ActionsContainer list = favorites.getView().findViewById(R.id.actionsContainer);
        waitUntil(() -> !list.isLoading());
        AccountScreens.selectTab(activity, R.id.favorites);
        assertSame(favorites, tab(activity));
        AccountScreens.selectTab(activity, R.id.user_profile);
        assertTrue(tab(activity) instanceof UserProfileFragment);
        AccountScreens.selectTab(activity, R.id.discover);
        assertTrue(tab(activity) instanceof SearchBarFragment);
    }

    @Test
    public void outsideCouponRegionsThereIsNoCouponsTab() {
        AccountScreens.selectRegion("cordoba");
        MainActivity activity = AccountScreens.openMain();

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(3, navigation.getMenu().size());
        assertEquals(null, navigation.getMenu().findItem(R.id.coupons));
    }

    /** A served minVersion above the app's shows the blocking update dialog. */
    @Test
    public void anOldVersionShowsTheUpdateDialog() {
        backend.setMinVersion(999_999_999);
        chooseBuenosAires();
        MainActivity activity = AccountScreens.openMain();

        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(BlockingDialogForUpdateHandler.UPDATE_DIALOG) != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(BlockingDialogForUpdateHandler.UPDATE_DIALOG));
        // The home behind the dialog has loaded, so its answer is not bound after this test.
        waitUntil(() -> texts(homeRows(activity)).contains("Date night"));
    }

    /** The banner sends to the new app's link. */
    @Test
    public void theBannerOpensTheAppLink() {
        MigrationBannerActivity banner = Robolectric.buildActivity(MigrationBannerActivity.class,
                MigrationBannerActivity.Companion.newIntent(context(), false)).setup().get();
        AccountScreens.click(banner.findViewById(R.id.store));
        Intent link = shadowOf(banner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://applink.example/APP_LINK_ID"));
    }
}
