package com.fentabex.redo.account;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginResult;
import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.FacebookActivity;
import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Facebook button starts the SDK's login; the result it reports through the callback the
 * activity registered is signed in on the backend (Android_SignIn_V1 with the Facebook token).
 */
public class FacebookLoginTest extends RedoTestCase {

    @Test
    public void aFacebookResultSignsInThroughTheBackend() {
        chooseBuenosAires();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(context(), "test")).setup().get();
        waitUntil(com.facebook.FacebookSdk::isInitialized);

        AccountScreens.click(activity.findViewById(R.id.facebook_login_button));

        // The SDK's own login screen was asked for.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(com.facebook.FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // The SDK answers the callback LoginActivity registered with LoginManager.
        AccessToken token = new AccessToken("fb-token-ana", "test-app", "fb-user-ana",
                FacebookActivity.PERMISSIONS, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3_600_000L), new Date(), null);
        activity.onSuccess(new LoginResult(token, new HashSet<>(FacebookActivity.PERMISSIONS), new HashSet<>()));
        waitUntil(activity::isFinishing);

        assertEquals(LoginActivity.LOGIN_SUCCESS_CODE, shadowOf(activity).getResultCode());
        UserPreferences preferences = userPreferences();
        assertNotNull(preferences.getLoginToken());
        assertEquals(AccountScreens.ANA_EMAIL, preferences.getStoredCustomer().getEmail());
    }
}
