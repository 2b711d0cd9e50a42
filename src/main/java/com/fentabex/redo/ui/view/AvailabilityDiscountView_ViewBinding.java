/*
 * Wires AvailabilityDiscountView's three child views into its fields by id and clears them again
 * on unbind. The constructor searches source for each id and checks its type; unbind nulls the
 * fields and drops the target. A second unbind throws.
 */
package com.fentabex.redo.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class AvailabilityDiscountView_ViewBinding implements Unbinder {
  private AvailabilityDiscountView target;

  public AvailabilityDiscountView_ViewBinding(AvailabilityDiscountView target) {
    // With one argument, the target view itself is the source that gets searched.
    this(target, target);
  }

  public AvailabilityDiscountView_ViewBinding(AvailabilityDiscountView target, View source) {
    this.target = target;

    target.firstDiscount = Utils.findRequiredViewAsType(source, R.id.firstDiscount, "field 'firstDiscount'", DiscountSlotView.class);
    target.plusSign = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plusSign'", TextView.class);
    target.secondDiscount = Utils.findRequiredViewAsType(source, R.id.secondDiscount, "field 'secondDiscount'", DiscountSlotView.class);
  }

  @Override
  public void unbind() {
    AvailabilityDiscountView target = this.target;
    // target is null only after an earlier unbind, so this guard makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstDiscount = null;
    target.plusSign = null;
    target.secondDiscount = null;
  }
}
