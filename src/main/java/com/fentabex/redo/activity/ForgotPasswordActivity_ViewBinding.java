/*
 * Butter Knife binding for ForgotPasswordActivity. The constructor finds each view by id under the
 * source root and assigns it to the activity's fields; a missing view or wrong type throws. It
 * also wires the send button to resetPassword through a debouncing listener. unbind() clears those
 * fields and the listener, and it can run only once.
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

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.CircularProgressFontButton;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View view7f08015a;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the root, so the activity must already have set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.forgotPasswordViewSwitcher = Utils.findRequiredViewAsType(source, R.id.forgot_password_view_switcher, "field 'forgotPasswordViewSwitcher'", ViewSwitcher.class);
    target.forgotPasswordEmail = Utils.findRequiredViewAsType(source, R.id.forgot_password_email, "field 'forgotPasswordEmail'", EditText.class);
    // The view is found once and used for both the field and the click listener, which is why
    // lookup and cast are separate steps.
    view = Utils.findRequiredView(source, R.id.forgot_password_send_button, "field 'forgotPasswordSendButton' and method 'resetPassword'");
    target.forgotPasswordSendButton = Utils.castView(view, R.id.forgot_password_send_button, "field 'forgotPasswordSendButton'", CircularProgressFontButton.class);
    // Kept here so unbind() can remove the listener after the target's fields are nulled.
    view7f08015a = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetPassword(clicked);
      }
    });
    target.forgotPasswordInput = Utils.findRequiredViewAsType(source, R.id.forgot_password_input, "field 'forgotPasswordInput'", LinearLayout.class);
    target.forgotPasswordEmailSent = Utils.findRequiredViewAsType(source, R.id.forgot_password_email_sent, "field 'forgotPasswordEmailSent'", TextView.class);
    target.forgotPasswordDone = Utils.findRequiredViewAsType(source, R.id.forgot_password_done, "field 'forgotPasswordDone'", LinearLayout.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgotPasswordViewSwitcher = null;
    target.forgotPasswordEmail = null;
    target.forgotPasswordSendButton = null;
    target.forgotPasswordInput = null;
    target.forgotPasswordEmailSent = null;
    target.forgotPasswordDone = null;
    target.errorTextView = null;

    // Removing the listener stops the button from keeping a reference to the unbound activity.
    view7f08015a.setOnClickListener(null);
    view7f08015a = null;
  }
}
