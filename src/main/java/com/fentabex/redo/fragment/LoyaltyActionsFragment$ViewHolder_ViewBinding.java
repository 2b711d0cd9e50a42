/*
 * Fills the five view fields of one loyalty-action row holder from its inflated cell and clears
 * them again later; the constructor must run before any field is read, and unbind may be called
 * only once.
 */
package com.fentabex.redo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.FontButton;
import com.fentabex.redo.ui.view.FontTextView;

public class LoyaltyActionsFragment$ViewHolder_ViewBinding implements Unbinder {
  private LoyaltyActionsFragment.ViewHolder target;

  public LoyaltyActionsFragment$ViewHolder_ViewBinding(LoyaltyActionsFragment.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the cell or the
    // view has another type, so a cell layout lacking any of these five ids cannot be bound.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", FontTextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", FontTextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", FontTextView.class);
    target.callToAction = Utils.findRequiredViewAsType(source, R.id.callToAction, "field 'callToAction'", FontButton.class);
  }

  @Override
  public void unbind() {
    LoyaltyActionsFragment.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.points = null;
    target.progress = null;
    target.callToAction = null;
  }
}
