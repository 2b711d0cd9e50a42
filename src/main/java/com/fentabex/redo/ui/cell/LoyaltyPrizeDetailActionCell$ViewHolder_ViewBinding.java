/*
 * Wires the views of a loyalty prize cell layout into the matching fields of its view holder, and
 * clears them again on unbind. Each lookup by id throws if the view is absent, naming the field in
 * the message. Typed lookups also throw if the view has the wrong type. The layout must therefore
 * contain all nine ids.
 */
package com.fentabex.redo.ui.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.FontButton;
import com.fentabex.redo.ui.view.FontTextView;

public class LoyaltyPrizeDetailActionCell$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null state is what guards against a second unbind.
   */
  private LoyaltyPrizeDetailActionCell.ViewHolder target;

  @UiThread
  public LoyaltyPrizeDetailActionCell$ViewHolder_ViewBinding(
      LoyaltyPrizeDetailActionCell.ViewHolder target, View source) {
    this.target = target;

    target.iconPrize = Utils.findRequiredViewAsType(source, R.id.iconPrize, "field 'iconPrize'", ImageView.class);
    target.textPoints = Utils.findRequiredViewAsType(source, R.id.textPoints, "field 'textPoints'", FontTextView.class);
    target.textPointsDescription = Utils.findRequiredViewAsType(source, R.id.textPointsDescription, "field 'textPointsDescription'", FontTextView.class);
    target.textPrize = Utils.findRequiredViewAsType(source, R.id.textPrize, "field 'textPrize'", FontTextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", FontTextView.class);
    target.textEnabledCTA = Utils.findRequiredViewAsType(source, R.id.enabledCTA, "field 'textEnabledCTA'", FontButton.class);
    // disabledCTA and callToAction are looked up without a type check, since their fields are
    // plain Views.
    target.disabledCTA = Utils.findRequiredView(source, R.id.disabledCTA, "field 'disabledCTA'");
    target.notReadyCTA = Utils.findRequiredViewAsType(source, R.id.notReadyCTA, "field 'notReadyCTA'", FontTextView.class);
    target.callToAction = Utils.findRequiredView(source, R.id.callToAction, "field 'callToAction'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyPrizeDetailActionCell.ViewHolder target = this.target;
    // A second call throws, so each binding can be cleared only once. The target reference is
    // dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconPrize = null;
    target.textPoints = null;
    target.textPointsDescription = null;
    target.textPrize = null;
    target.textDescription = null;
    target.textEnabledCTA = null;
    target.disabledCTA = null;
    target.notReadyCTA = null;
    target.callToAction = null;
  }
}
