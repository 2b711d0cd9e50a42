/*
 * ButterKnife binding that finds the ActionsContainer with id homeListView in the inflated view
 * and stores it in the fragment's actionsView field; unbind clears that field and may run only
 * once.
 */
package com.fentabex.redo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.ActionsContainer;

public class LoyaltyPrizesFragment_ViewBinding implements Unbinder {
  private LoyaltyPrizesFragment target;

  public LoyaltyPrizesFragment_ViewBinding(LoyaltyPrizesFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type; the quoted text names the field in that
    // error.
    target.actionsView = Utils.findRequiredViewAsType(source, R.id.homeListView, "field 'actionsView'", ActionsContainer.class);
  }

  @Override
  public void unbind() {
    LoyaltyPrizesFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionsView = null;
  }
}
