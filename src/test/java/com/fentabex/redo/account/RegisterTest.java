/*
 * Tests the registration screen against the test backend. The @Before step picks Buenos Aires and
 * opens a fresh RegisterActivity for each test. submit fills the four fields and presses the
 * button. A new email must finish the screen with RESULT_OK and store the token and customer. An
 * email that is already registered must keep the screen open with its message and sign no one in.
 */
package com.fentabex.redo.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.RegisterActivity;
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

/** Registering creates the account through Android_Register_V1 and signs the new user in. */
public class RegisterTest extends RedoTestCase {

    /**
     * Rebuilt by openRegister before every test, so no form state carries over between tests.
     */
    private RegisterActivity activity;

    @Before
    public void openRegister() {
        chooseBuenosAires();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Fields are looked up through the decor view; only the email changes between tests, so the
     * outcome depends on that address alone.
     */
    private void submit(String email) {
        View root = activity.getWindow().getDecorView();
        AccountScreens.type(root, R.id.register_name, "Carla");
        AccountScreens.type(root, R.id.register_lastname, "Perez");
        AccountScreens.type(root, R.id.register_email, email);
        AccountScreens.type(root, R.id.register_password, "carla-pass");
        AccountScreens.click(activity.findViewById(R.id.register_button));
    }

    @Test
    public void aNewEmailSignsThatUserUp() {
        submit("carla@redo.test");
        // The request answers asynchronously, so the test polls until the activity finishes before
        // it reads the result.
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserPreferences preferences = userPreferences();
        assertNotNull(preferences.getLoginToken());
        assertEquals("carla@redo.test", preferences.getStoredCustomer().getEmail());
        assertEquals("Carla", preferences.getStoredCustomer().getFirstName());
    }

    @Test
    public void aTakenEmailShowsItsMessage() {
        // The backend already holds this address, so it rejects the registration.
        submit(AccountScreens.ANA_EMAIL);
        TextView error = activity.findViewById(R.id.error_text_view);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);

        assertTrue(error.getText().toString().contains("already been taken"));
        assertFalse(activity.isFinishing());
        // The email field is enabled again after the failure, so the user can correct the address.
        assertTrue(activity.findViewById(R.id.register_email).isEnabled());
        assertNull(userPreferences().getLoginToken());
    }
}
