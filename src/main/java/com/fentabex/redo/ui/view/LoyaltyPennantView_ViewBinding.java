/*
 * Finds LoyaltyPennantView's five child views under a source view and assigns them to its fields,
 * casting each to the field's type. unbind nulls them again and may run only once.
 */
package com.fentabex.redo.ui.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class LoyaltyPennantView_ViewBinding implements Unbinder {
  private LoyaltyPennantView target;

  @UiThread
  public LoyaltyPennantView_ViewBinding(LoyaltyPennantView target) {
    // The view is its own root, matching the ButterKnife.bind(this, this) call in its init.
    this(target, target);
  }

  @UiThread
  public LoyaltyPennantView_ViewBinding(LoyaltyPennantView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.enoughPoints = Utils.findRequiredViewAsType(source, R.id.enough_points, "field 'enoughPoints'", ImageView.class);
    target.loyaltyPrizeAvailableFrame = Utils.findRequiredViewAsType(source, R.id.loyalty_prize_available_frame, "field 'loyaltyPrizeAvailableFrame'", FrameLayout.class);
    target.loyaltyPrizeDiscount = Utils.findRequiredViewAsType(source, R.id.loyalty_prize_value, "field 'loyaltyPrizeDiscount'", FontTextView.class);
    target.loyaltyPrizePoints = Utils.findRequiredViewAsType(source, R.id.loyalty_prize_points, "field 'loyaltyPrizePoints'", FontTextView.class);
    target.loyaltyPrizeInfoFrame = Utils.findRequiredViewAsType(source, R.id.loyalty_prize_info_frame, "field 'loyaltyPrizeInfoFrame'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoyaltyPennantView target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enoughPoints = null;
    target.loyaltyPrizeAvailableFrame = null;
    target.loyaltyPrizeDiscount = null;
    target.loyaltyPrizePoints = null;
    target.loyaltyPrizeInfoFrame = null;
  }
}
