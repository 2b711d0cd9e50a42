package com.fentabex.redo.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.R;
import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.MigrationBannerActivity;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.utils.UserPreferences;

import org.robolectric.Robolectric;

import static com.fentabex.redo.RedoTestCase.SEED_TOKEN;
import static com.fentabex.redo.RedoTestCase.context;
import static com.fentabex.redo.RedoTestCase.region;
import static com.fentabex.redo.RedoTestCase.texts;
import static com.fentabex.redo.RedoTestCase.userPreferences;
import static org.robolectric.Shadows.shadowOf;

/** What the account-area tests share: the app's preferences, the seeded users, reading screens. */
final class AccountScreens {

    static final String ANA_EMAIL = "user@redo.test";
    static final String ANA_PASSWORD = "secret123";
    static final String LUIS_TOKEN = "seed-token-luis";

    private AccountScreens() {
    }

    /** Logs Ana in through the login screen, as the profile's login button does. */
    static void logInThroughTheLoginScreen(java.util.function.Consumer<java.util.function.BooleanSupplier> waitUntil) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(context(), "user-profile")).setup().get();
        click(login.findViewById(R.id.fentabex_login_button));
        type(login.getWindow().getDecorView(), R.id.login_email, ANA_EMAIL);
        type(login.getWindow().getDecorView(), R.id.login_password, ANA_PASSWORD);
        click(login.findViewById(R.id.fentabex_login_button));
        waitUntil.accept(login::isFinishing);
    }

    /** What a log in leaves behind: Ana's token and her customer record. */
    static void logInAsAna() {
        UserPreferences preferences = userPreferences();
        preferences.storeLoginToken(SEED_TOKEN);
        preferences.storeCustomer(new Customer(ANA_EMAIL, "Ana", "García", 350, "+54 11 5555 1234",
                null, false, "1", null, null));
    }

    /** A stored customer as the preferences keep it, with the given points and referral link. */
    static void storeCustomer(int points, String referralUrl) {
        try {
            Customer customer = new ObjectMapper().readValue(
                    "{\"id\":\"1\",\"email\":\"" + ANA_EMAIL + "\",\"first_name\":\"Ana\",\"last_name\":\"García\","
                            + "\"points\":" + points + ",\"loyalty_referral_url\":\"" + referralUrl + "\"}", Customer.class);
            userPreferences().storeCustomer(customer);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The hub with its tabs, as a returning user opens it: the walkthrough and the coupon tutorial
     * are marked as seen so neither covers it.
     */
    static MainActivity openMain() {
        UserPreferences preferences = userPreferences();
        preferences.getComplexPreferences().getPreferences().edit().putBoolean("PREF_KEY_WALK_THROUGH", true).commit();
        preferences.markCouponTutorialAsShown();
        preferences.markCouponBundleTooltipAsShown();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void selectTab(MainActivity activity, int itemId) {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void selectRegion(String code) {
        userPreferences().storeCurrentRegion(region(code));
    }

    /** Clicks and lets the main looper run (ButterKnife re-enables clicks through a posted runnable). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of a single-action state view (retry, log in). */
    static void clickPrimaryAction(View stateView) {
        ViewGroup group = (ViewGroup) stateView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.widget.Button) {
                click(group.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no button in " + stateView);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The view of the fragment shown in the hub's container (a tab). */
    static View tabView(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The next activity the screen started, skipping the migration banner the hub opens on every start. */
    static Intent nextStartedActivity(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(MigrationBannerActivity.class.getName()));
        return intent;
    }

    static String joinedTexts(View view) {
        return String.join(" | ", texts(view));
    }
}
