/*
 * Finds NumericRatingView's background, score and total views under a source view and stores them
 * in its fields. unbind nulls the fields and may run only once.
 */
package com.fentabex.redo.ui.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class NumericRatingView_ViewBinding implements Unbinder {
  private NumericRatingView target;

  @UiThread
  public NumericRatingView_ViewBinding(NumericRatingView target) {
    this(target, target);
  }

  @UiThread
  public NumericRatingView_ViewBinding(NumericRatingView target, View source) {
    this.target = target;

    // The background is kept as a plain View, so no type check is made; the two labels must be
    // TextViews.
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.actualScore = Utils.findRequiredViewAsType(source, R.id.actual_score, "field 'actualScore'", TextView.class);
    target.totalScore = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'totalScore'", TextView.class);
  }

  @Override
  public void unbind() {
    NumericRatingView target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.actualScore = null;
    target.totalScore = null;
  }
}
