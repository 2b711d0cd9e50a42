/*
 * Runs a two-panel login screen. A ViewSwitcher starts on loginSpeech, which offers Facebook
 * login; the email button either slides to the details panel or, once there, validates the fields
 * and signs in through SignInRepository. Three paths end in onSuccessfulLogin: an email sign-in, a
 * Facebook result reported through onLogin, and a registration that returns RESULT_OK. The current
 * panel is the only navigation state, and back, up and the email button all check it before
 * acting.
 */
package com.fentabex.redo.activity;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.maksim88.passwordedittext.PasswordEditText;
import com.fentabex.redo.R;
import com.fentabex.redo.data.api.ErrorParser;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.data.repository.SignInRepository;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.ui.view.CircularProgressFontButton;
import com.fentabex.redo.ui.view.FacebookButtonView;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.utils.LoginUtils;
import com.fentabex.redo.utils.TrackingConstants;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends FacebookActivity implements FacebookActivity.LoginCallback {

  @Inject
  SignInRepository signInDatabase;
  @Inject
  ErrorParser errorParser;
  @BindView(R.id.login_speech)
  LinearLayout loginSpeech;
  @BindView(R.id.login_email)
  EditText loginEmail;
  @BindView(R.id.login_password)
  PasswordEditText loginPassword;
  @BindView(R.id.login_details)
  LinearLayout loginDetails;
  @BindView(R.id.login_view_switcher)
  ViewSwitcher loginViewSwitcher;
  @BindView(R.id.facebook_login_button)
  FacebookButtonView facebookLoginButton;
  @BindView(R.id.fentabex_login_button)
  CircularProgressFontButton fentabexLoginButton;
  @BindView(R.id.facebook_login_disclaimer)
  FontTextView facebookLoginDisclaimer;
  @BindView(R.id.login_register_text)
  FontTextView loginRegisterTextView;
  @BindView(R.id.login_forgot_password)
  FontTextView loginForgotPassword;
  @BindView(R.id.error_text_view)
  TextView errorTextView;

  public static final int NEW_ONBOARDING_CODE = 2;
  /**
   * Request code for RegisterActivity; onActivityResult matches it so that a successful
   * registration counts as a login.
   */
  public static final int REGISTER_REQUEST_CODE = 0;
  public static final int LOGIN_REQUEST_CODE = 1;
  public static final int FAVORITE_LOGIN_REQUEST = 10;
  /**
   * Result code set by onSuccessfulLogin. It is a custom value, not RESULT_OK, so a caller must
   * compare resultCode with this constant.
   */
  public static final int LOGIN_SUCCESS_CODE = 202;
  /**
   * Intent extra key naming the screen that opened login; trackRedoLogin reports it.
   */
  public static final String FROM = "FROM";
  public static final String ACCOUNTS_REDO_LOGIN = "accounts-redo-login";

  /**
   * Stores from under FROM, which trackRedoLogin prefers over the fixed value from getFrom.
   */
  public static Intent newIntent(Context context, String from) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra(FROM, from);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Records this activity's create time for Firebase Performance start tracing before the
    // superclass runs.
    AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.LoginActivity");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Must come after setContentView, because the views are looked up in the inflated layout, and
    // before initViews, which writes to the bound fields.
    bind();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.redo_main)));
    setTitle("" + getString(R.string.log_in));
    // Registers this activity as the LoginCallback, so Facebook results arrive through onReset,
    // onWaiting and onLogin.
    addCallback(this);
    initViews();
  }

  private void initViews() {
    facebookLoginButton.setText(getString(R.string.log_in_with_facebook));
    // Builds the register link from two parts: the prompt plus a space, then the sign-up text
    // tinted tealish over its whole length.
    SpannableString newToFentabex = new SpannableString(getString(R.string.new_to_fentabex) + " ");
    SpannableString signUp = new SpannableString(getString(R.string.sign_up));
    signUp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.tealish_500)), 0, signUp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    loginRegisterTextView.setText(TextUtils.concat(newToFentabex, signUp));
  }

  /**
   * Undoes what facebookLogin set up: the email button returns from progress and the register link
   * shows again.
   */
  @Override
  public void onReset() {
    fentabexLoginButton.morphToNormal();
    loginRegisterTextView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onWaiting() {
  }

  /**
   * The user object is not read; any Facebook login closes the screen with the success code.
   */
  @Override
  public void onLogin(GraphQLUser user) {
    onSuccessfulLogin();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // On the details panel, up slides back to loginSpeech instead of leaving.
    if (item.getItemId() == android.R.id.home) {
      if (loginViewSwitcher.getCurrentView() == loginSpeech) {
        onBackPressed();
      } else {
        showFentabexLoginDetails(false);
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REGISTER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      onSuccessfulLogin();
    }
  }

  @Override
  public void onBackPressed() {
    // Back from the details panel returns to loginSpeech; the activity closes only when
    // loginSpeech is current.
    if (loginViewSwitcher.getCurrentView() == loginSpeech) {
      super.onBackPressed();
    } else {
      showFentabexLoginDetails(false);
    }
  }

  @OnClick(R.id.facebook_login_button) public void facebookLogin(View v) {
    // Ignores taps while a Facebook login is running, so signIn is not started twice. The email
    // button shows progress and the register link stays hidden until onReset or onLogin.
    if (!isFacebookLoginInProgress()) {
      fentabexLoginButton.morphToProgress();
      loginRegisterTextView.setVisibility(View.GONE);
      signIn();
    }
  }

  @OnClick(R.id.fentabex_login_button) public void redoLogin(View v) {
    if (loginViewSwitcher.getCurrentView() == loginSpeech) {
      showFentabexLoginDetails(true);
    } else {
      if (isValidInput()) {
        String email = loginEmail.getText().toString();
        String password = loginPassword.getText().toString();
        hideSoftKeyboard();
        loginWithFentabex(email, password);
      }
    }
  }

  /**
   * Clears any earlier error and shows progress before subscribing. Results are observed on the
   * main thread because both handlers change views.
   */
  private void loginWithFentabex(String email, String password) {
    errorTextView.setVisibility(View.GONE);
    fentabexLoginButton.morphToProgress();
    signInDatabase.getRequest(new SignInRepository.SignInParams(email, password))
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindToLifecycle())
      .subscribe(new EndlessObserver<GraphQLUser>() {
        @Override
        public void onError(Throwable e) {
          // errorParser turns the throwable into a message. The button returns to normal so the
          // user can retry, and the failure is tracked.
          errorTextView.setText(errorParser.getStringError(LoginActivity.this, e));
          errorTextView.setVisibility(View.VISIBLE);
          fentabexLoginButton.morphToNormal();
          trackRedoLogin(false);
        }

        @Override
        public void onNext(GraphQLUser user) {
          fentabexLoginButton.morphToSuccess();
          // finish only schedules the close, so the tracking call after it still runs.
          onSuccessfulLogin();
          trackRedoLogin(true);
        }
      });
  }

  private void trackRedoLogin(boolean result) {
    String redoFrom;
    String from = getFrom();
    // A non-empty FROM extra wins. For example, an intent from newIntent(context, "settings")
    // reports settings, while a missing or empty extra falls back to "accounts-splash" from
    // getFrom.
    if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(FROM))) {
      redoFrom = getIntent().getStringExtra(FROM);
    } else {
      redoFrom = from;
    }

    TrackingConstants.RedoLoginPayload redoLoginPayload = new TrackingConstants.RedoLoginPayload(redoFrom, result);
    trackingUtils.sendEvent(ACCOUNTS_REDO_LOGIN, redoLoginPayload);
    // Also records the result through the shared login tracking under the REDO provider.
    trackLogin(result, TrackingConstants.LoginProvider.REDO);
  }

  private void onSuccessfulLogin() {
    setResult(LOGIN_SUCCESS_CODE);
    finish();
  }

  private boolean isValidInput() {
    // Email is checked before password, so only the first invalid field gets the error and focus.
    if (!LoginUtils.INSTANCE.isValidEmail(loginEmail.getText())) {
      loginEmail.setError(getString(R.string.invalid_email));
      loginEmail.requestFocus();
      return false;
    }
    if (!LoginUtils.INSTANCE.isValidPassword(loginPassword.getText())) {
      loginPassword.setError(getString(R.string.invalid_password));
      loginPassword.requestFocus();
      return false;
    }
    return true;
  }

  @OnClick(R.id.login_register_text) public void register(View v) {
    Intent intent = new Intent(this, RegisterActivity.class);
    // Adds NO_HISTORY to the existing flags so the register screen does not stay in the back stack
    // once it is left.
    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
    startActivityForResult(intent, REGISTER_REQUEST_CODE);
  }

  @OnClick(R.id.login_forgot_password) public void forgotPassword(View v) {
    Intent intent = new Intent(this, ForgotPasswordActivity.class);
    startActivity(intent);
  }

  /**
   * Callers check the current panel first. showNext and showPrevious only move to the other child,
   * so an unchecked call could slide the wrong way.
   */
  private void showFentabexLoginDetails(boolean show) {
    if (show) {
      Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
      Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
      loginViewSwitcher.setInAnimation(inAnim);
      loginViewSwitcher.setOutAnimation(outAnim);
      loginViewSwitcher.showNext();
      changeFentabexLoginButtonText(getString(R.string.log_in));
      facebookLoginButton.setVisibility(View.GONE);
      facebookLoginDisclaimer.setVisibility(View.GONE);
    } else {
      // Going back also hides the keyboard and clears any sign-in error left on the details panel.
      hideSoftKeyboard();
      Animation inAnim = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
      Animation outAnim = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
      loginViewSwitcher.setInAnimation(inAnim);
      loginViewSwitcher.setOutAnimation(outAnim);
      loginViewSwitcher.showPrevious();
      changeFentabexLoginButtonText(getString(R.string.log_into_your_acount));
      facebookLoginButton.setVisibility(View.VISIBLE);
      facebookLoginDisclaimer.setVisibility(View.VISIBLE);
      errorTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Cross-fades the label over 250 ms in total. The text colour goes from white to transparent
   * white in 125 ms, the text is swapped at that point, then it fades back to white in 250 / 2 =
   * 125 ms.
   */
  private void changeFentabexLoginButtonText(final String text) {
    final int transparentWhiteColor = ContextCompat.getColor(this, R.color.transparent_white);
    ObjectAnimator animator = ObjectAnimator.ofInt(fentabexLoginButton, "textColor", Color.WHITE, transparentWhiteColor);
    animator.setDuration(125);
    animator.setEvaluator(new ArgbEvaluator());
    animator.start();
    animator.addListener(new AnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        fentabexLoginButton.setText(text);
        ObjectAnimator animator = ObjectAnimator.ofInt(fentabexLoginButton, "textColor", transparentWhiteColor, Color.WHITE);
        animator.setDuration(250 / 2);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
        animator.addListener(new AnimatorListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Runs after the fade-in, so the forgot-password link appears only on the details
            // panel and only once the label has settled.
            if (loginViewSwitcher.getCurrentView() == loginSpeech) {
              loginForgotPassword.setVisibility(View.GONE);
            } else {
              loginForgotPassword.setVisibility(View.VISIBLE);
            }
          }
        });
      }
    });
  }

  @Override
  public String getFrom() {
    return "accounts-splash";
  }

  @Override
  public void onResume() {
    // Reports the resume time, and below it the start time, to Firebase Performance start tracing
    // before the superclass callbacks.
    AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.LoginActivity");
    super.onResume();
  }

  @Override
  protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.LoginActivity");
    super.onStart();
  }

  /**
   * Supplies empty start, cancel and repeat callbacks so the listeners above implement only
   * onAnimationEnd.
   */
  abstract static class AnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
  }

}
