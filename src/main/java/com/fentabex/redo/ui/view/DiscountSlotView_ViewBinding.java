/*
 * Assigns DiscountSlotView's title and description fields from views found by id, and nulls them
 * again on unbind. Each lookup checks that the view exists and is a FontTextView. Once unbind has
 * cleared the target, a second call throws.
 */
package com.fentabex.redo.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class DiscountSlotView_ViewBinding implements Unbinder {
  private DiscountSlotView target;

  public DiscountSlotView_ViewBinding(DiscountSlotView target) {
    // With one argument, the slot view itself is searched for the child ids.
    this(target, target);
  }

  public DiscountSlotView_ViewBinding(DiscountSlotView target, View source) {
    this.target = target;

    target.discountTitle = Utils.findRequiredViewAsType(source, R.id.discountTitle, "field 'discountTitle'", FontTextView.class);
    target.discountDescription = Utils.findRequiredViewAsType(source, R.id.discountDescription, "field 'discountDescription'", FontTextView.class);
  }

  @Override
  public void unbind() {
    DiscountSlotView target = this.target;
    // A null target means unbind already ran, so the guard rejects a repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discountTitle = null;
    target.discountDescription = null;
  }
}
