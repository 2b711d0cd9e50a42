/*
 * Runs the sign-up screen, where users register either with email or through the Facebook flow
 * inherited from FacebookActivity. For email sign-up, the four text fields are checked in order.
 * The form is then locked, and a register request built from the fields goes to
 * RegisterRepository. On success, the same email and password are used for a sign-in through
 * SignInRepository. The activity finishes with RESULT_OK when sign-in succeeds and RESULT_CANCELED
 * when it fails. A failed registration shows a parsed error message, unlocks the form and restores
 * the button. Both outcomes send a tracking event. Facebook results arrive through the
 * LoginCallback methods, which share the success path and reset the register button.
 */
package com.fentabex.redo.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.maksim88.passwordedittext.PasswordEditText;
import com.fentabex.redo.R;
import com.fentabex.redo.data.api.ErrorParser;
import com.fentabex.redo.data.api.RegisterService;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.data.repository.RegisterRepository;
import com.fentabex.redo.data.repository.SignInRepository;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.ui.view.CircularProgressFontButton;
import com.fentabex.redo.ui.view.FacebookButtonView;
import com.fentabex.redo.utils.LoginUtils;
import com.fentabex.redo.utils.TrackingConstants;

import java.util.Arrays;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterActivity extends FacebookActivity implements FacebookActivity.LoginCallback {

  public static final String EVENT_ACCOUNTS_REDO_REGISTER = "accounts-redo-register";

  @Inject RegisterRepository registerDatabase;
  @Inject SignInRepository signInDatabase;
  @Inject ErrorParser errorParser;

  @BindView(R.id.facebook_register_button) FacebookButtonView facebookRegisterButton;
  @BindView(R.id.register_name) EditText registerName;
  @BindView(R.id.register_lastname) EditText registerLastName;
  @BindView(R.id.register_email) EditText registerEmail;
  @BindView(R.id.register_password) PasswordEditText registerPassword;
  @BindView(R.id.accepts_emails) SwitchCompat acceptsEmails;
  @BindView(R.id.register_button) CircularProgressFontButton registerButton;
  @BindView(R.id.error_text_view) TextView errorTextView;
  @BindView(R.id.focusable_parent) LinearLayout focusableParent;
  @BindView(R.id.register_term_and_conditions) TextView termsAndConditions;

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.RegisterActivity");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    bind();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.redo_main)));
    setTitle("" + getString(R.string.sign_up));

    // Registers this activity to receive the Facebook flow's results through onLogin and onReset.
    addCallback(this);

    facebookRegisterButton.setText(getString(R.string.sign_up_with_facebook));

    // Moves initial focus to the parent layout so that no input field starts focused.
    focusableParent.requestFocus();

    RegionWithCountry currentRegionWithCountry = userPreferences.getCurrentRegionWithCountry();

    // The region may be absent. Only the country code "co" switches to the alternative terms text.
    if (currentRegionWithCountry != null && "co".equals(currentRegionWithCountry.getCountry().getCode())) {
      termsAndConditions.setText(R.string.sign_up_terms_and_conditions_colombia);
    }
  }

  @Override public void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.RegisterActivity");
    super.onResume();
  }

  @Override protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.RegisterActivity");
    super.onStart();
  }

  @Override public void onWaiting() { }

  @Override public void onLogin(GraphQLUser user) {
    onSuccessfulLogin();
  }

  /**
   * Restores the register button, which registerWithFacebook morphed to progress.
   */
  @Override public void onReset() {
    registerButton.morphToNormal();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Marks the result as cancelled before leaving. The event is still passed on to the
      // superclass.
      setResult(RESULT_CANCELED);
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.register_button) public void registerWithFentabex(View view) {
    if (isValidInput()) {
      lockInputFields(true);
      errorTextView.setVisibility(View.GONE);
      registerButton.morphToProgress();
      // Results are delivered on the main thread because both callbacks update views.
      // bindToLifecycle ties the subscription to the activity's lifecycle.
      registerDatabase.getRequest(buildRegisterParams())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(this.<GraphQLUser>bindToLifecycle())
          .subscribe(new EndlessObserver<GraphQLUser>() {
            @Override public void onError(Throwable e) {
              errorTextView.setText(errorParser.getStringError(RegisterActivity.this, e));
              errorTextView.setVisibility(View.VISIBLE);
              registerButton.morphToNormal();
              lockInputFields(false);
              trackSignup(false);
            }

            // The input fields stay locked here, so loginNewUser reads the exact email and
            // password that were registered.
            @Override public void onNext(GraphQLUser response) {
              registerButton.morphToSuccess();
              loginNewUser();
              trackSignup(true);
            }
          });
    }
  }

  /**
   * Sends two events for each attempt: the register event with this screen's origin label, and a
   * login event for the email provider.
   */
  private void trackSignup(boolean success) {
    TrackingConstants.RedoLoginPayload payload = new TrackingConstants.RedoLoginPayload(getFrom(), success);
    trackingUtils.sendEvent(EVENT_ACCOUNTS_REDO_REGISTER, payload);
    trackLogin(success, TrackingConstants.LoginProvider.REDO);
  }

  private void lockInputFields(boolean shouldBelocked) {
    // Only the four text fields are toggled. The email opt-in switch and the buttons keep their
    // state.
    for (View view : Arrays.asList(registerName, registerLastName, registerEmail, registerPassword)) {
      view.setEnabled(!shouldBelocked);
    }
  }

  private void loginNewUser() {
    signInDatabase.getRequest(new SignInRepository.SignInParams(registerEmail.getText().toString(),
        registerPassword.getText().toString()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<GraphQLUser>() {
          @Override public void onCompleted() {

          }

          // A sign-in failure after a successful registration still returns RESULT_CANCELED to the
          // caller.
          @Override public void onError(Throwable e) {
            setResult(RESULT_CANCELED);
            finish();
          }

          @Override public void onNext(GraphQLUser response) {
            onSuccessfulLogin();
          }
        });
  }

  private void onSuccessfulLogin() {
    setResult(RESULT_OK);
    finish();
  }

  @OnClick(R.id.facebook_register_button) public void registerWithFacebook(View view) {
    // Ignores taps while a Facebook login is already running, so the flow is not started twice.
    if (!isFacebookLoginInProgress()) {
      // The email register button shows the progress state for the Facebook flow too, and onReset
      // restores it.
      registerButton.morphToProgress();
      signIn();
    }
  }

  /**
   * Checks fields top to bottom and stops at the first invalid one, marking it and focusing it.
   * For example, a valid name with an empty last name flags only the last name, and the email is
   * not checked.
   */
  private boolean isValidInput() {
    if (!LoginUtils.INSTANCE.isValidName(registerName.getText())) {
      registerName.setError(getString(R.string.invalid_name));
      registerName.requestFocus();
      return false;
    }

    if (!LoginUtils.INSTANCE.isValidLastName(registerLastName.getText())) {
      registerLastName.setError(getString(R.string.invalid_last_name));
      registerLastName.requestFocus();
      return false;
    }

    if (!LoginUtils.INSTANCE.isValidEmail(registerEmail.getText())) {
      registerEmail.setError(getString(R.string.invalid_email));
      registerEmail.requestFocus();
      return false;
    }

    if (!LoginUtils.INSTANCE.isValidPassword(registerPassword.getText())) {
      registerPassword.setError(getString(R.string.invalid_password));
      registerPassword.requestFocus();
      return false;
    }

    return true;
  }

  private RegisterService.Request buildRegisterParams() {
    // Argument order is email, password, first name, last name, then the email opt-in flag.
    return new RegisterService.Request(registerEmail.getText().toString(),
        registerPassword.getText().toString(),
        registerName.getText().toString(),
        registerLastName.getText().toString(),
        acceptsEmails.isChecked());
  }

  /**
   * Origin label included in the signup tracking payload.
   */
  @Override public String getFrom() {
    return "accounts-signUp";
  }
}
