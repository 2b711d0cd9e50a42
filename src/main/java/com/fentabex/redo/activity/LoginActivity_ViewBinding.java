/*
 * Connects the activity's view fields and click handlers to the views of a layout. Each field is
 * filled by a lookup that fails if the id is missing or the view has another type. Four of the
 * views also get click listeners that call the matching activity method. unbind clears the fields
 * and detaches those listeners, and it may be called only once.
 */
package com.fentabex.redo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.maksim88.passwordedittext.PasswordEditText;
import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.CircularProgressFontButton;
import com.fentabex.redo.ui.view.FacebookButtonView;
import com.fentabex.redo.ui.view.FontTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view7f080288;

  private View view7f080123;

  private View view7f0801c8;

  private View view7f0801c6;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this is built.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, and the
    // quoted description goes into the message.
    target.loginSpeech = Utils.findRequiredViewAsType(source, R.id.login_speech, "field 'loginSpeech'", LinearLayout.class);
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", PasswordEditText.class);
    target.loginDetails = Utils.findRequiredViewAsType(source, R.id.login_details, "field 'loginDetails'", LinearLayout.class);
    target.loginViewSwitcher = Utils.findRequiredViewAsType(source, R.id.login_view_switcher, "field 'loginViewSwitcher'", ViewSwitcher.class);
    // A view that is both a field and a click target is found once, cast for the field, stored,
    // and given a listener that calls its handler.
    view = Utils.findRequiredView(source, R.id.facebook_login_button, "field 'facebookLoginButton' and method 'facebookLogin'");
    target.facebookLoginButton = Utils.castView(view, R.id.facebook_login_button, "field 'facebookLoginButton'", FacebookButtonView.class);
    view7f080123 = view;
    // DebouncingOnClickListener drops extra clicks that arrive within the same frame, so one tap
    // calls facebookLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fentabex_login_button, "field 'fentabexLoginButton' and method 'redoLogin'");
    target.fentabexLoginButton = Utils.castView(view, R.id.fentabex_login_button, "field 'fentabexLoginButton'", CircularProgressFontButton.class);
    view7f080288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redoLogin(p0);
      }
    });
    target.facebookLoginDisclaimer = Utils.findRequiredViewAsType(source, R.id.facebook_login_disclaimer, "field 'facebookLoginDisclaimer'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.login_register_text, "field 'loginRegisterTextView' and method 'register'");
    target.loginRegisterTextView = Utils.castView(view, R.id.login_register_text, "field 'loginRegisterTextView'", FontTextView.class);
    view7f0801c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgot_password, "field 'loginForgotPassword' and method 'forgotPassword'");
    target.loginForgotPassword = Utils.castView(view, R.id.login_forgot_password, "field 'loginForgotPassword'", FontTextView.class);
    view7f0801c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);
  }

  /**
   * target is set to null first, so a second call finds null and throws.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view tree.
    target.loginSpeech = null;
    target.loginEmail = null;
    target.loginPassword = null;
    target.loginDetails = null;
    target.loginViewSwitcher = null;
    target.facebookLoginButton = null;
    target.fentabexLoginButton = null;
    target.facebookLoginDisclaimer = null;
    target.loginRegisterTextView = null;
    target.loginForgotPassword = null;
    target.errorTextView = null;

    // Removes the listeners so the views no longer hold handlers that call back into the activity.
    view7f080123.setOnClickListener(null);
    view7f080123 = null;
    view7f080288.setOnClickListener(null);
    view7f080288 = null;
    view7f0801c8.setOnClickListener(null);
    view7f0801c8 = null;
    view7f0801c6.setOnClickListener(null);
    view7f0801c6 = null;
  }
}
