/*
 * Binds the restaurantContainer field of LoyaltyPrizeExpandedActivity and clears it again on
 * unbind.
 */
package com.fentabex.redo.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class LoyaltyPrizeExpandedActivity_ViewBinding implements Unbinder {
  private LoyaltyPrizeExpandedActivity target;

  public LoyaltyPrizeExpandedActivity_ViewBinding(LoyaltyPrizeExpandedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoyaltyPrizeExpandedActivity_ViewBinding(LoyaltyPrizeExpandedActivity target,
      View source) {
    this.target = target;

    // Throws, naming the field in the message, if restaurantContainer is missing from the layout
    // or is not a LinearLayout.
    target.restaurantContainer = Utils.findRequiredViewAsType(source, R.id.restaurantContainer, "field 'restaurantContainer'", LinearLayout.class);
  }

  @Override public void unbind() {
    LoyaltyPrizeExpandedActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restaurantContainer = null;
  }
}
