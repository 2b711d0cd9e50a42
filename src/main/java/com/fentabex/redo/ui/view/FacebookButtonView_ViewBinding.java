/*
 * Fills FacebookButtonView's button and points fields from views found by id, with type checks,
 * and nulls them on unbind. The target is dropped on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.fentabex.redo.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class FacebookButtonView_ViewBinding implements Unbinder {
  private FacebookButtonView target;

  public FacebookButtonView_ViewBinding(FacebookButtonView target) {
    // With one argument, the view serves as its own search source.
    this(target, target);
  }

  public FacebookButtonView_ViewBinding(FacebookButtonView target, View source) {
    this.target = target;

    target.loginCallToAction = Utils.findRequiredViewAsType(source, R.id.loginCallToAction, "field 'loginCallToAction'", FontButton.class);
    target.pointsTextView = Utils.findRequiredViewAsType(source, R.id.points, "field 'pointsTextView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    FacebookButtonView target = this.target;
    // The guard makes a repeated unbind fail instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginCallToAction = null;
    target.pointsTextView = null;
  }
}
