/*
 * Connects RegisterActivity's annotated fields to views in a root view, looking each one up by id.
 * It also routes taps on the Facebook button to registerWithFacebook and taps on the register
 * button to registerWithFentabex. Each of these two buttons is found once, cast to its field type,
 * stored and given a debouncing click listener. Every other field is a plain typed lookup. unbind
 * reverses all of this: it clears every field, detaches both listeners and drops the activity
 * reference.
 */
package com.fentabex.redo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.maksim88.passwordedittext.PasswordEditText;
import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.CircularProgressFontButton;
import com.fentabex.redo.ui.view.FacebookButtonView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Hold the Facebook button and the register button so that unbind can detach their click
   * listeners.
   */
  private View view2131231015;
  private View view2131231341;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, which contains the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The view serves both as a field and as a click target. It is looked up untyped, then cast,
    // so one lookup covers both uses, and a wrong type fails with the field's name.
    view = Utils.findRequiredView(source, R.id.facebook_register_button, "field 'facebookRegisterButton' and method 'registerWithFacebook'");
    target.facebookRegisterButton = Utils.castView(view, R.id.facebook_register_button, "field 'facebookRegisterButton'", FacebookButtonView.class);
    view2131231015 = view;
    // Debouncing collapses rapid repeated taps into one call, so a double tap cannot start two
    // Facebook logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerWithFacebook(p0);
      }
    });
    // Each required lookup fails binding if the view is absent or of another type, naming the
    // field in the message.
    target.registerName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'registerName'", EditText.class);
    target.registerLastName = Utils.findRequiredViewAsType(source, R.id.register_lastname, "field 'registerLastName'", EditText.class);
    target.registerEmail = Utils.findRequiredViewAsType(source, R.id.register_email, "field 'registerEmail'", EditText.class);
    target.registerPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", PasswordEditText.class);
    target.acceptsEmails = Utils.findRequiredViewAsType(source, R.id.accepts_emails, "field 'acceptsEmails'", SwitchCompat.class);
    // The register button is handled the same way as the Facebook button: one lookup used both as
    // the field and as the click target.
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'registerWithFentabex'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", CircularProgressFontButton.class);
    view2131231341 = view;
    // Debouncing here keeps one burst of taps from sending more than one register request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerWithFentabex(p0);
      }
    });
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);
    target.focusableParent = Utils.findRequiredViewAsType(source, R.id.focusable_parent, "field 'focusableParent'", LinearLayout.class);
    target.termsAndConditions = Utils.findRequiredViewAsType(source, R.id.register_term_and_conditions, "field 'termsAndConditions'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Unbinding twice is rejected. The first call clears target before any other cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookRegisterButton = null;
    target.registerName = null;
    target.registerLastName = null;
    target.registerEmail = null;
    target.registerPassword = null;
    target.acceptsEmails = null;
    target.registerButton = null;
    target.errorTextView = null;
    target.focusableParent = null;
    target.termsAndConditions = null;

    // The listeners are detached after the fields are cleared, using the stored views rather than
    // the activity's fields, which are now null.
    view2131231015.setOnClickListener(null);
    view2131231015 = null;
    view2131231341.setOnClickListener(null);
    view2131231341 = null;
  }
}
