/*
 * ButterKnife binder that finds the dialog's required views, wires the OK and cancel clicks to
 * onOk and onCancel, and gathers the three checkboxes into a list. unbind nulls those fields and
 * detaches both click listeners.
 */
package com.fentabex.redo.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class LoveSeekerDialogFragment_ViewBinding implements Unbinder {
  private LoveSeekerDialogFragment target;

  /**
   * Kept only so that unbind can remove the OK button's click listener.
   */
  private View view2131231252;

  /**
   * Does the same for the cancel button, which has no field of its own on the fragment.
   */
  private View view2131230852;

  public LoveSeekerDialogFragment_ViewBinding(final LoveSeekerDialogFragment target, View source) {
    this.target = target;

    View view;
    target.okButton = Utils.findRequiredView(source, R.id.ok, "field 'okButton' and method 'onOk'");
    view = target.okButton;
    view2131231252 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call onOk
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOk(clicked);
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
    target.bottomSeparator = Utils.findRequiredView(source, R.id.bottomSeparator, "field 'bottomSeparator'");
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view2131230852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel();
      }
    });
    // The order errors, hardToUse, reservationProblems matters, because the fragment places the
    // separator below the last element of this list.
    target.checkBoxes = Utils.listFilteringNull(Utils.<CheckBox>findRequiredViewAsType(source, R.id.errors, "field 'checkBoxes'", CheckBox.class), Utils.<CheckBox>findRequiredViewAsType(source, R.id.hardToUse, "field 'checkBoxes'", CheckBox.class), Utils.<CheckBox>findRequiredViewAsType(source, R.id.reservationProblems, "field 'checkBoxes'", CheckBox.class));
  }

  @Override
  public void unbind() {
    LoveSeekerDialogFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.text = null;
    target.bottomSeparator = null;
    target.checkBoxes = null;

    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131230852.setOnClickListener(null);
    view2131230852 = null;
  }
}
