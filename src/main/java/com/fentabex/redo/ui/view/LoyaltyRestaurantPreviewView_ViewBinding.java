/*
 * Extends the RestaurantPreviewView binding with this subclass's two extra views. The superclass
 * binding runs first, then the discount view and favorite icon are looked up. unbind clears them
 * and then delegates to the superclass.
 */
package com.fentabex.redo.ui.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class LoyaltyRestaurantPreviewView_ViewBinding extends RestaurantPreviewView_ViewBinding {
  private LoyaltyRestaurantPreviewView target;

  @UiThread
  public LoyaltyRestaurantPreviewView_ViewBinding(LoyaltyRestaurantPreviewView target) {
    // The view is searched as its own root.
    this(target, target);
  }

  @UiThread
  public LoyaltyRestaurantPreviewView_ViewBinding(LoyaltyRestaurantPreviewView target, View source) {
    super(target, source);

    this.target = target;

    target.availabilityDiscountView = Utils.findRequiredViewAsType(source, R.id.availabilityDiscountView, "field 'availabilityDiscountView'", AvailabilityDiscountView.class);
    target.favoriteImage = Utils.findRequiredViewAsType(source, R.id.favorite_image, "field 'favoriteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoyaltyRestaurantPreviewView target = this.target;
    // The subclass keeps its own target, so a second unbind throws here before reaching the
    // superclass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availabilityDiscountView = null;
    target.favoriteImage = null;

    super.unbind();
  }
}
