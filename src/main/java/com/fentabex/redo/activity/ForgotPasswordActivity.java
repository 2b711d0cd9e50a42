/*
 * Screen where a user asks for a password-reset email. Pressing send validates the typed address,
 * then calls the repository with it. The button shows progress while the request runs. Success
 * flips the view switcher to a confirmation panel showing the address in bold. Failure shows a
 * parsed error and resets the button so the user can retry. Both outcomes send a tracking event.
 * Injected fields are filled by the Dagger adapter, and view fields are set by bind() once the
 * layout is inflated.
 */
package com.fentabex.redo.activity;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.fentabex.redo.R;
import com.fentabex.redo.data.api.ErrorParser;
import com.fentabex.redo.data.repository.ForgotPasswordRepository;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.ui.view.CircularProgressFontButton;
import com.fentabex.redo.utils.LoginUtils;
import com.fentabex.redo.utils.TrackingConstants;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ForgotPasswordActivity extends BaseActivity {

  /**
   * Event name sent to trackingUtils for both success and failure.
   */
  public static final String ACCOUNTS_FORGOT_PASSWORD = "accounts-forgot-password";

  @Inject ForgotPasswordRepository forgotPasswordDatabase;
  @Inject ErrorParser errorParser;

  @BindView(R.id.forgot_password_view_switcher) ViewSwitcher forgotPasswordViewSwitcher;
  @BindView(R.id.forgot_password_email) EditText forgotPasswordEmail;
  @BindView(R.id.forgot_password_send_button) CircularProgressFontButton forgotPasswordSendButton;
  @BindView(R.id.forgot_password_input) LinearLayout forgotPasswordInput;
  @BindView(R.id.forgot_password_email_sent) TextView forgotPasswordEmailSent;
  @BindView(R.id.forgot_password_done) LinearLayout forgotPasswordDone;
  @BindView(R.id.error_text_view) TextView errorTextView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The start-time trace calls run before super, so the recorded time comes before the parent's
    // lifecycle work.
    AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.ForgotPasswordActivity");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgot_password);
    // Must follow setContentView, since binding looks up views in the inflated layout and throws
    // if they are missing.
    bind();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(
        new ColorDrawable(ContextCompat.getColor(this, R.color.redo_main)));
    setTitle(getString(R.string.recover_password) + "");
    forgotPasswordViewSwitcher.requestFocus();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow acts like back; the item still goes on to super, and its result is returned.
    if (item.getItemId() == android.R.id.home) onBackPressed();
    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.forgot_password_send_button) public void resetPassword(View view) {
    // Works only while the input panel is showing, so clicks after success do nothing. Because &&
    // short-circuits, validation, which can set an error on the field, runs only in that state.
    if (forgotPasswordViewSwitcher.getCurrentView() == forgotPasswordInput && isValidInput()) {
      String email = forgotPasswordEmail.getText().toString();
      errorTextView.setVisibility(View.GONE);
      forgotPasswordSendButton.morphToProgress();
      // The request is tied to the activity lifecycle, and results come back on the main thread
      // because both handlers change views.
      forgotPasswordDatabase.getRequest(new ForgotPasswordRepository.ForgotPasswordParams(email),
          bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EndlessObserver<Void>() {
        @Override public void onError(Throwable e) {
          // ErrorParser turns the throwable into user-facing text; the button goes back to normal
          // so send can be pressed again.
          errorTextView.setText(errorParser.getStringError(ForgotPasswordActivity.this, e));
          forgotPasswordSendButton.morphToNormal();
          errorTextView.setVisibility(View.VISIBLE);
          trackForgotPassword(false);
        }

        @Override public void onNext(Void aVoid) {
          // The Void item is ignored; receiving it alone counts as success.
          forgotPasswordSendButton.morphToSuccess();
          showSuccess(email);
          trackForgotPassword(true);
        }
      });
    }
  }

  private void trackForgotPassword(boolean success) {
    // The payload pairs the fixed source tag from getFrom() with whether the request succeeded.
    TrackingConstants.RedoLoginPayload redoLoginPayload =
        new TrackingConstants.RedoLoginPayload(getFrom(), success);
    trackingUtils.sendEvent(ACCOUNTS_FORGOT_PASSWORD, redoLoginPayload);
  }

  private void showSuccess(String email) {
    Spannable bold = new SpannableString(email);
    bold.setSpan(new StyleSpan(Typeface.BOLD), 0, email.length(),
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    bold.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(this, R.color.brownish_grey)), 0, email.length(),
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    // TextUtils.concat keeps the spans, so only the address part is styled between the two plain
    // strings.
    forgotPasswordEmailSent.setText(
        TextUtils.concat(getString(R.string.email_sent_to), bold, getString(R.string.email_link_to_recover_password)));
    // Moves from the input panel to the done panel; the guard in resetPassword stops this from
    // running again.
    forgotPasswordViewSwitcher.showNext();
    setTitle(getString(R.string.email_successfully_sent) + "");
    hideSoftKeyboard();
  }

  private boolean isValidInput() {
    // On a bad address, it shows an inline error on the field and moves focus there instead of
    // sending.
    if (!LoginUtils.INSTANCE.isValidEmail(forgotPasswordEmail.getText())) {
      forgotPasswordEmail.setError(getString(R.string.invalid_email));
      forgotPasswordEmail.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Source tag put into tracking payloads; it is a different string from the event name
   * ACCOUNTS_FORGOT_PASSWORD.
   */
  public String getFrom() {
    return "accounts-forgotPassword";
  }

  @Override public void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.ForgotPasswordActivity");
    super.onResume();
  }

  @Override protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.ForgotPasswordActivity");
    super.onStart();
  }
}
