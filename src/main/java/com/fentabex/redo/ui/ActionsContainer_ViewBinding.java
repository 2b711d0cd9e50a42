/*
 * Binds the four child view fields of ActionsContainer by id and clears them on unbind. Each
 * lookup requires the view to exist with the given type and throws, naming the field, otherwise.
 * unbind() may run once; a second call throws IllegalStateException.
 */
package com.fentabex.redo.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class ActionsContainer_ViewBinding implements Unbinder {
  private ActionsContainer target;

  public ActionsContainer_ViewBinding(ActionsContainer target) {
    // The container itself is the root searched, since its layout was inflated into it.
    this(target, target);
  }

  public ActionsContainer_ViewBinding(ActionsContainer target, View source) {
    this.target = target;

    target.actionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'actionsRecyclerView'", RecyclerView.class);
    target.noRestaurantsFoundTextView = Utils.findRequiredViewAsType(source, R.id.noRestaurantsFoundTextView, "field 'noRestaurantsFoundTextView'", TextView.class);
    target.abnormalStatusContainer = Utils.findRequiredViewAsType(source, R.id.abnormalStatusContainer, "field 'abnormalStatusContainer'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActionsContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.actionsRecyclerView = null;
    target.noRestaurantsFoundTextView = null;
    target.abnormalStatusContainer = null;
    target.progressBar = null;
  }
}
