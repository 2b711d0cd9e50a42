package com.fentabex.redo.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.ActionsContainer;

/**
 * ButterKnife binder that lets the parent binding bind the inherited views first, then finds the
 * required actionsContainer. unbind clears that field and then delegates to the parent, and a
 * second unbind throws.
 */
public class FavoritesFragment_ViewBinding extends ActionsWithLoginFragment_ViewBinding {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the layout or the view has
    // the wrong type.
    target.actionsContainer = Utils.findRequiredViewAsType(source, R.id.actionsContainer, "field 'actionsContainer'", ActionsContainer.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionsContainer = null;

    super.unbind();
  }
}
