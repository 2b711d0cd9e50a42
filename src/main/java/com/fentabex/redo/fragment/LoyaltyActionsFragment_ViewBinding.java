/*
 * Looks up the fragment's list, error view and progress bar in its root view and stores them in
 * its fields, then clears those fields on unbind; loadList reads all three, so binding must come
 * first.
 */
package com.fentabex.redo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.widget.SingleActionStateView;

public class LoyaltyActionsFragment_ViewBinding implements Unbinder {
  private LoyaltyActionsFragment target;

  public LoyaltyActionsFragment_ViewBinding(LoyaltyActionsFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.singleActionStateView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'singleActionStateView'", SingleActionStateView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LoyaltyActionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are cleared, so a repeat call fails the
    // null check above and throws.
    this.target = null;

    target.list = null;
    target.singleActionStateView = null;
    target.progressBar = null;
  }
}
