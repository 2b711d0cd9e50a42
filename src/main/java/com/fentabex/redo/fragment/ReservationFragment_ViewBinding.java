/*
 * Finds each bound view of a ReservationFragment by resource id and assigns it to the matching
 * package-private field, then clears all those fields again in unbind. The constructor does every
 * lookup at once, so the source view must contain all twenty-one ids with the declared types;
 * Utils.findRequiredViewAsType throws otherwise, naming the field from its description string.
 * unbind works only once: it drops the target reference before clearing the fields, so a second
 * call throws.
 */
package com.fentabex.redo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.FacebookButtonView;
import com.fentabex.redo.ui.view.FontTextView;

public class ReservationFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used both to reach the fields to clear and to detect a repeated unbind.
   */
  private ReservationFragment target;

  /**
   * Must run before the fragment reads any view field, since the fragment's onCreateView uses
   * these views right after binding.
   */
  public ReservationFragment_ViewBinding(ReservationFragment target, View source) {
    this.target = target;

    target.focusableParent = Utils.findRequiredViewAsType(source, R.id.focusableParent, "field 'focusableParent'", RelativeLayout.class);
    target.reserveButton = Utils.findRequiredViewAsType(source, R.id.reserveButton, "field 'reserveButton'", Button.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.firstNameEditText, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastNameEditText, "field 'lastNameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", EditText.class);
    target.passportEditText = Utils.findRequiredViewAsType(source, R.id.passportEditText, "field 'passportEditText'", EditText.class);
    target.cpfEditText = Utils.findRequiredViewAsType(source, R.id.cpfEditText, "field 'cpfEditText'", EditText.class);
    target.commentsEditText = Utils.findRequiredViewAsType(source, R.id.commentsEditText, "field 'commentsEditText'", EditText.class);
    target.firstNameErrorTextView = Utils.findRequiredViewAsType(source, R.id.firstNameErrorTextView, "field 'firstNameErrorTextView'", TextView.class);
    target.lastNameErrorTextView = Utils.findRequiredViewAsType(source, R.id.lastNameErrorTextView, "field 'lastNameErrorTextView'", TextView.class);
    target.emailErrorTextView = Utils.findRequiredViewAsType(source, R.id.emailErrorTextView, "field 'emailErrorTextView'", TextView.class);
    target.phoneErrorTextView = Utils.findRequiredViewAsType(source, R.id.phoneErrorTextView, "field 'phoneErrorTextView'", TextView.class);
    target.passportErrorTextView = Utils.findRequiredViewAsType(source, R.id.passportErrorTextView, "field 'passportErrorTextView'", TextView.class);
    target.completeDataTextView = Utils.findRequiredViewAsType(source, R.id.completeDataTextView, "field 'completeDataTextView'", TextView.class);
    // The switcher's child order decides what the fragment's setDisplayedChild(0) and
    // setDisplayedChild(1) show.
    target.reservationButtonSwitcher = Utils.findRequiredViewAsType(source, R.id.reservationButtonSwitcher, "field 'reservationButtonSwitcher'", ViewSwitcher.class);
    target.loginGroup = Utils.findRequiredViewAsType(source, R.id.loginGroup, "field 'loginGroup'", LinearLayout.class);
    // The field and id names differ here: facebookButton is looked up by R.id.loginButton, which
    // is also the id onClick matches to start sign-in.
    target.facebookButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'facebookButton'", FacebookButtonView.class);
    target.facebookButtonSwitcher = Utils.findRequiredViewAsType(source, R.id.facebookButtonSwitcher, "field 'facebookButtonSwitcher'", ViewSwitcher.class);
    target.loyaltyImage = Utils.findRequiredViewAsType(source, R.id.loyalty_image, "field 'loyaltyImage'", ImageView.class);
    target.loyaltyText = Utils.findRequiredViewAsType(source, R.id.loyalty_text, "field 'loyaltyText'", FontTextView.class);
  }

  @Override
  public void unbind() {
    ReservationFragment target = this.target;
    // A second unbind fails here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later call hits the check above.
    this.target = null;

    // After this the fragment must not touch any of these fields until views are bound again,
    // because each one is now null.
    target.focusableParent = null;
    target.reserveButton = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.passportEditText = null;
    target.cpfEditText = null;
    target.commentsEditText = null;
    target.firstNameErrorTextView = null;
    target.lastNameErrorTextView = null;
    target.emailErrorTextView = null;
    target.phoneErrorTextView = null;
    target.passportErrorTextView = null;
    target.completeDataTextView = null;
    target.reservationButtonSwitcher = null;
    target.loginGroup = null;
    target.facebookButton = null;
    target.facebookButtonSwitcher = null;
    target.loyaltyImage = null;
    target.loyaltyText = null;
  }
}
