/*
 * Binds ActionListFragment's container field to the R.id.homeListView view in a given root. It
 * clears that field again on unbind; a second unbind throws because target is already null.
 */
package com.fentabex.redo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.PaginatedActionsContainer;

public class ActionListFragment_ViewBinding implements Unbinder {
  private ActionListFragment target;

  public ActionListFragment_ViewBinding(ActionListFragment target, View source) {
    this.target = target;

    // The view is required: it fails if the id is missing or the view is not a
    // PaginatedActionsContainer.
    target.paginatedActionsContainer = Utils.findRequiredViewAsType(source, R.id.homeListView, "field 'paginatedActionsContainer'", PaginatedActionsContainer.class);
  }

  @Override
  public void unbind() {
    ActionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paginatedActionsContainer = null;
  }
}
