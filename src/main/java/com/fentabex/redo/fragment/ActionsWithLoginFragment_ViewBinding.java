/*
 * Binds ActionsWithLoginFragment's container field to the R.id.actionsContainer view and nulls it
 * on unbind. Calling unbind twice throws IllegalStateException because target has already been
 * cleared.
 */
package com.fentabex.redo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.PaginatedActionsContainer;

public class ActionsWithLoginFragment_ViewBinding implements Unbinder {
  private ActionsWithLoginFragment target;

  public ActionsWithLoginFragment_ViewBinding(ActionsWithLoginFragment target, View source) {
    this.target = target;

    // Fails if R.id.actionsContainer is absent from the inflated layout or is not a
    // PaginatedActionsContainer.
    target.paginatedActionsContainer = Utils.findRequiredViewAsType(source, R.id.actionsContainer, "field 'paginatedActionsContainer'", PaginatedActionsContainer.class);
  }

  @Override
  public void unbind() {
    ActionsWithLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paginatedActionsContainer = null;
  }
}
