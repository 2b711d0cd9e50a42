package com.fentabex.redo.account;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.internal.NativeProtocol;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.activity.LoyaltyActivity;
import com.fentabex.redo.activity.LoyaltyAuditsActivity;
import com.fentabex.redo.activity.LoyaltyPrizeExpandedActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.DataModule;
import com.fentabex.redo.data.api.response.GraphQLBundle;
import com.fentabex.redo.model.Region;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.ui.viewholders.LoyaltyViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loyalty: hub and header, prizes, actions, history, points on home. */
public class LoyaltyTest extends RedoTestCase {

    private static final String REFERRAL_URL = "https://redo.test/r/ana";

    @Before
    public void selectRegion() {
        chooseBuenosAires();
        userPreferences().storeHasSeenLoyaltyTutorial(true);
    }

    private static void logIn(int points) {
        userPreferences().storeLoginToken(SEED_TOKEN);
        AccountScreens.storeCustomer(points, REFERRAL_URL);
    }

    private static ActivityController<LoyaltyActivity> openLoyalty() {
        return Robolectric.buildActivity(LoyaltyActivity.class).setup();
    }

    /** The rows of a list laid out on screen. */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        layOut(list);
        return list;
    }

    /** Logged in, the header shows the points and opens the history; logged out, it asks to log in, and a login reloads the tabs. */
    @Test
    public void theHeaderFollowsTheLoginState() {
        LoyaltyActivity loggedOut = openLoyalty().get();
        View header = loggedOut.getHeaderFragment().getView();
        assertEquals(View.GONE, header.findViewById(R.id.logged_in_header).getVisibility());
        assertNotNull(header.findViewById(R.id.header_login_button));
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.loginButton).getVisibility());

        AccountScreens.click(header.findViewById(R.id.header_login_button));
        ShadowActivity.IntentForResult login = shadowOf(loggedOut).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(LoyaltyActivity.LOGIN_REQUEST, login.requestCode);

        logIn(350);
        shadowOf(loggedOut).receiveResult(login.intent, LoginActivity.LOGIN_SUCCESS_CODE, new Intent());
        loggedOut.onResume();
        waitUntil(() -> header.findViewById(R.id.logged_in_header).getVisibility() == View.VISIBLE);
        assertTrue(texts(header).contains("350 points"));
        assertEquals(View.GONE, loggedOut.findViewById(R.id.loginButton).getVisibility());

        AccountScreens.click(header.findViewById(R.id.history_button));
        assertEquals(LoyaltyAuditsActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** The prizes come from the backend with the call to action enabled only where the points reach; a prize lists its restaurants. */
    @Test
    public void prizesEnableWhatThePointsReachAndListTheirRestaurants() {
        logIn(1000);
        LoyaltyActivity activity = openLoyalty().get();
        View prizes = activity.getLoyaltyPrizesFragment().getView();
        waitUntil(() -> texts(list(prizes, R.id.listView)).contains("Chef's table for two"));

        RecyclerView rows = list(prizes, R.id.listView);
        View fifteen = rowWith(rows, "15% off your bill");
        View voucher = rowWith(rows, "$1000 voucher");
        View chef = rowWith(rows, "Chef's table for two");
        assertEquals(View.VISIBLE, fifteen.findViewById(R.id.enabledCTA).getVisibility());
        assertEquals(View.VISIBLE, voucher.findViewById(R.id.enabledCTA).getVisibility());
        assertEquals(View.GONE, chef.findViewById(R.id.enabledCTA).getVisibility());

        // A prize out of reach still opens its screen.
        chef.findViewById(R.id.disabledCTA).performClick();
        Intent prize = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoyaltyPrizeExpandedActivity.class.getName(), prize.getComponent().getClassName());

        LoyaltyPrizeExpandedActivity expanded = Robolectric.buildActivity(LoyaltyPrizeExpandedActivity.class, prize).setup().get();
        ViewGroup restaurants = expanded.findViewById(R.id.restaurantContainer);
        List<String> names = texts(restaurants);
        assertTrue(names.toString(), names.contains("Osaka"));

        restaurants.getChildAt(0).performClick();
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(expanded).getNextStartedActivity().getComponent().getClassName());
    }

    /** The actions show the user's progress, and the referral action shares her referral link; logged out there are no buttons. */
    @Test
    public void actionsShowProgressAndTheReferralShares() {
        logIn(350);
        LoyaltyActivity activity = openLoyalty().get();
        View actions = activity.getLoyaltyActionsFragment().getView();
        String invite = activity.getString(R.string.invite_your_friends_loyalty_action_button_text);
        waitUntil(() -> texts(list(actions, R.id.list)).contains(invite));

        RecyclerView rows = list(actions, R.id.list);
        // Started actions show their progress mark (the seeded user has reservations and an account).
        android.widget.TextView reservationProgress = rowWith(rows,
                activity.getString(R.string.loyalty_action_reservation_title)).findViewById(R.id.progress);
        assertNotNull(reservationProgress.getCompoundDrawables()[0]);
        android.widget.TextView signUpProgress = rowWith(rows,
                activity.getString(R.string.loyalty_action_sign_up_title)).findViewById(R.id.progress);
        assertNotNull(signUpProgress.getCompoundDrawables()[0]);
        View referral = rowWith(rows, invite);
        referral.findViewById(R.id.callToAction).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + REFERRAL_URL));
    }

    @Test
    public void loggedOutTheActionsHaveNoButtons() {
        // Guests get the region's actions from the configuration.
        assertFalse(userPreferences().getCurrentRegion().getLoyaltyActions().isEmpty());
        LoyaltyActivity activity = openLoyalty().get();
        View actions = activity.getLoyaltyActionsFragment().getView();
        String referralTitle = activity.getString(R.string.loyalty_action_invite_friend_title);
        waitUntil(() -> texts(list(actions, R.id.list)).contains(referralTitle));

        RecyclerView rows = list(actions, R.id.list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertFalse(rows.getChildAt(i).findViewById(R.id.callToAction).isShown());
        }
    }

    /** Share on Facebook opens the SDK's share dialog with the region's loyalty link. */
    @Test
    public void shareOnFacebookOpensTheShareDialogWithTheLoyaltyLink() throws Exception {
        // The configuration's regions carry an empty loyalty link; a region stored with one keeps it.
        String loyaltyUrl = "https://buenos-aires.tablebook.com.ar.example/loyalty";
        RegionWithCountry picked = userPreferences().getCurrentRegionWithCountry();
        ObjectMapper json = DataModule.createObjectMapper();
        ObjectNode region = json.valueToTree(picked.getRegion());
        region.put("loyalty_url", loyaltyUrl);
        userPreferences().storeCurrentRegion(new RegionWithCountry(json.treeToValue(region, Region.class), picked.getCountry()));
        logIn(350);
        // A normal permission, granted on install; the SDK checks it before opening its dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        LoyaltyActivity activity = openLoyalty().get();
        waitUntil(com.facebook.FacebookSdk::isInitialized);
        View actions = activity.getLoyaltyActionsFragment().getView();
        String share = activity.getString(R.string.share_loyalty_action_button_text);
        waitUntil(() -> texts(list(actions, R.id.list)).contains(share));

        rowWith(list(actions, R.id.list), share).findViewById(R.id.callToAction).performClick();

        // No Facebook app here, so the SDK's own screen shows its web feed dialog for the link.
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.facebook.FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        Bundle arguments = NativeProtocol.getMethodArgumentsFromIntent(dialog.intent);
        assertEquals("feed", arguments.getString(NativeProtocol.WEB_DIALOG_ACTION));
        assertEquals(loyaltyUrl, arguments.getBundle(NativeProtocol.WEB_DIALOG_PARAMS).getString("link"));
    }

    /** A failed load of the actions or of the history shows the error view's icon, texts and retry button. */
    @Test
    public void aFailedLoadShowsTheErrorView() {
        logIn(350);
        // Offline (an expired token would log out, and the actions would reload as a guest's).
        backend.stop();
        List<String> errorTexts = Arrays.asList(context().getString(R.string.search_retry_state_title),
                context().getString(R.string.search_retry_state_sub_title), context().getString(R.string.search_retry_state_button));

        View actionsError = openLoyalty().get().getLoyaltyActionsFragment().getView().findViewById(R.id.errorView);
        waitUntil(() -> actionsError.getVisibility() == View.VISIBLE);
        assertEquals(errorTexts, texts(actionsError));
        assertEquals(View.VISIBLE, ((ViewGroup) actionsError).getChildAt(0).getVisibility());

        View auditsError = Robolectric.buildActivity(LoyaltyAuditsActivity.class).setup().get().findViewById(R.id.errorView);
        waitUntil(auditsError::isShown);
        assertEquals(errorTexts, texts(auditsError));
        assertEquals(View.VISIBLE, ((ViewGroup) auditsError).getChildAt(0).getVisibility());
    }

    /** The history lists the seeded audits with their status tags; a failed load shows the retry view, whose action loads again. */
    @Test
    public void theHistoryListsTheAuditsWithTheirTags() {
        logIn(350);
        userPreferences().storeLoginToken("expired-token");
        LoyaltyAuditsActivity activity = Robolectric.buildActivity(LoyaltyAuditsActivity.class).setup().get();
        View error = activity.findViewById(R.id.errorView);
        waitUntil(error::isShown);

        userPreferences().storeLoginToken(SEED_TOKEN);
        AccountScreens.clickPrimaryAction(error);
        waitUntil(() -> texts(list(activity.getWindow().getDecorView(), R.id.list)).contains("Your friend Luis joined Redo"));

        RecyclerView rows = list(activity.getWindow().getDecorView(), R.id.list);
        assertTrue(texts(rowWith(rows, "Reservation at Osaka")).contains("Missed"));
        assertTrue(texts(rowWith(rows, "Welcome to Redo")).contains("Completed"));
        assertTrue(texts(rowWith(rows, "Your friend Luis joined Redo")).contains("200 points"));
    }

    /** The home loyalty cell shows the stored points, then the fresh ones from Android_GetMe_V1. */
    @Test
    public void theHomeCellShowsTheFreshPoints() {
        logIn(120);
        FrameLayout parent = new FrameLayout(context());
        LoyaltyViewHolder cell = new LoyaltyViewHolder(parent, () -> { });
        cell.bind(new GraphQLBundle("loyalty"));
        assertTrue(cell.getPoints().getText().toString().startsWith("120"));

        waitUntil(() -> cell.getPoints().getText().toString().startsWith("350"));
    }
}
