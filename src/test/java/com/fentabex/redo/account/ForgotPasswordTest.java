/*
 * Starts ForgotPasswordActivity in Buenos Aires before each test, then types an email and taps
 * send through the shared helpers. A known email must reveal the done panel naming the address; an
 * unknown one must make the error text visible with that address in it.
 */
package com.fentabex.redo.account;

import android.view.View;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ForgotPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The recovery request reaches the backend through Android_ForgotPassword_V1. */
public class ForgotPasswordTest extends RedoTestCase {

    private ForgotPasswordActivity activity;

    @Before
    public void openForgotPassword() {
        chooseBuenosAires();
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    /**
     * The text is set before the click, so the request carries it.
     */
    private void send(String email) {
        AccountScreens.type(activity.getWindow().getDecorView(), R.id.forgot_password_email, email);
        AccountScreens.click(activity.findViewById(R.id.forgot_password_send_button));
    }

    @Test
    public void theRequestForAKnownEmailShowsTheConfirmation() {
        send(AccountScreens.ANA_EMAIL);
        View done = activity.findViewById(R.id.forgot_password_done);
        // isShown holds only once the panel and each of its ancestors are visible.
        waitUntil(() -> done.isShown());

        TextView sent = activity.findViewById(R.id.forgot_password_email_sent);
        assertTrue(sent.getText().toString().contains(AccountScreens.ANA_EMAIL));
    }

    @Test
    public void anUnknownEmailShowsTheBackendsAnswer() {
        send("nobody@redo.test");
        TextView error = activity.findViewById(R.id.error_text_view);
        // Waits on visibility alone; the text is checked once it shows.
        waitUntil(() -> error.getVisibility() == View.VISIBLE);

        assertTrue(error.getText().toString().contains("nobody@redo.test"));
    }
}
