/*
 * Drives the login screen under Robolectric. Each test opens LoginActivity in the Buenos Aires
 * region and taps the login button once to show the form. It then fills the e-mail and password
 * fields and taps the button again through submit. Results are read from the activity's result
 * code, the fields' errors, the error text view, and the token and customer stored in
 * UserPreferences, with waitUntil covering the asynchronous backend reply.
 */
package com.fentabex.redo.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-mail and password log in through Android_SignIn_V1 and store the user; bad input stops it. */
public class LoginTest extends RedoTestCase {

    private LoginActivity activity;

    @Before
    public void openLogin() {
        // The region is stored before the activity is built, so LoginActivity finds it during
        // setup.
        chooseBuenosAires();
        activity = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(context(), "test")).setup().get();
        // The first tap only reveals the form.
        AccountScreens.click(activity.findViewById(R.id.fentabex_login_button));
    }

    /**
     * openLogin already made the first tap, so this tap submits. Each call overwrites both fields,
     * and later calls in one test reuse the same form.
     */
    private void submit(String email, String password) {
        AccountScreens.type(activity.getWindow().getDecorView(), R.id.login_email, email);
        AccountScreens.type(activity.getWindow().getDecorView(), R.id.login_password, password);
        AccountScreens.click(activity.findViewById(R.id.fentabex_login_button));
    }

    @Test
    public void theSeededUserLogsIn() {
        submit(AccountScreens.ANA_EMAIL, AccountScreens.ANA_PASSWORD);
        // The login finishes asynchronously, and on success the activity finishes itself, so the
        // result code is only read once it is finishing.
        waitUntil(activity::isFinishing);

        assertEquals(LoginActivity.LOGIN_SUCCESS_CODE, shadowOf(activity).getResultCode());
        UserPreferences preferences = userPreferences();
        assertNotNull(preferences.getLoginToken());
        assertEquals("Ana", preferences.getStoredCustomer().getFirstName());
        assertEquals(AccountScreens.ANA_EMAIL, preferences.getStoredCustomer().getEmail());
    }

    @Test
    public void aBadEmailOrAShortPasswordStopsTheLogin() {
        submit("not-an-email", AccountScreens.ANA_PASSWORD);
        EditText email = activity.findViewById(R.id.login_email);
        assertEquals(activity.getString(R.string.invalid_email), String.valueOf(email.getError()));

        // The e-mail is now valid, so only the three-character password is left to be refused.
        submit(AccountScreens.ANA_EMAIL, "abc");
        EditText password = activity.findViewById(R.id.login_password);
        assertEquals(activity.getString(R.string.invalid_password), String.valueOf(password.getError()));

        // The condition holds at once; the call only gives waitUntil's own pass a turn before
        // checking that neither submit finished the activity or stored a token.
        waitUntil(() -> true);
        assertFalse(activity.isFinishing());
        assertNull(userPreferences().getLoginToken());
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        submit(AccountScreens.ANA_EMAIL, "wrong-password");
        TextView error = activity.findViewById(R.id.error_text_view);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);

        assertFalse(activity.isFinishing());
        assertTrue(error.getText().length() > 0);
        // A differing text shows the message is not the generic fallback string.
        assertFalse(error.getText().toString().equals(activity.getString(R.string.generic_error)));
        assertNull(userPreferences().getLoginToken());
    }
}
