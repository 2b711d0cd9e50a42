/*
 * Shows one loyalty prize as a list cell: the point cost, a prize line with an enlarged key
 * phrase, a description, and a button that opens the expanded prize screen through the bound
 * listener. Instances come from the injected factory, which supplies the usability check, the
 * sp-to-pixel conversion and the user's currency. bindViewHolder sets icon, colours and button
 * visibility on each bind, so a recycled holder shows the current prize's state.
 */
package com.fentabex.redo.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fentabex.redo.R;
import com.fentabex.redo.activity.LoyaltyPrizeExpandedActivity;
import com.fentabex.redo.data.api.response.LoyaltyPrize;
import com.fentabex.redo.list.ViewHolderFactory;
import com.fentabex.redo.list.action.DefaultLaunchActivityAction;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.ui.view.FontButton;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.LoyaltyUtils;
import com.fentabex.redo.utils.UserPreferences;

@AutoFactory
public class LoyaltyPrizeDetailActionCell
    extends BaseActionCell<LoyaltyPrizeDetailActionCell.ViewHolder> {

  public static final String TYPE = "LoyaltyPrizeDetailAction";
  private final LoyaltyPrize loyaltyPrize;
  private final LoyaltyUtils loyaltyUtils;
  private final DeviceUtils deviceUtils;
  private final UserPreferences userPreferences;

  private static final ViewHolderFactory<ViewHolder> FACTORY =
      new ViewHolderFactory<ViewHolder>() {
        @Override public ViewHolder newViewHolder(Context context, ViewGroup parent) {
          return new ViewHolder(
              LayoutInflater.from(context).inflate(R.layout.cell_loyalty_prize, parent, false));
        }

        @Override public String getType() {
          return TYPE;
        }
      };

  LoyaltyPrizeDetailActionCell(LoyaltyPrize loyaltyPrize, @Provided LoyaltyUtils loyaltyUtils,
      @Provided DeviceUtils deviceUtils, @Provided UserPreferences userPreferences) {
    // A fixed priority of 1 sorts these cells after any login cell and before the END sentinel.
    super(1, FACTORY);
    this.loyaltyPrize = loyaltyPrize;
    this.loyaltyUtils = loyaltyUtils;
    this.deviceUtils = deviceUtils;
    this.userPreferences = userPreferences;
  }

  @Override public void bindViewHolder(final Context context, final ViewHolder vh) {
    // Computed once and used for both the colours and the choice of visible button, so the two
    // always agree.
    boolean canBeUsed = loyaltyUtils.canBeUsed(loyaltyPrize);
    vh.setPoints(loyaltyPrize.getPoints());
    vh.setEnabled(canBeUsed);
    vh.toggleCTA(canBeUsed);
    vh.textDescription.setText(loyaltyPrize.getDescription());
    // One handler serves both the enabled and the disabled button, so tapping either opens the
    // expanded screen. Request code 0 and the whole cell view are passed along with the intent.
    View.OnClickListener listener = view -> {
      Intent intent = LoyaltyPrizeExpandedActivity.newIntent(context, loyaltyPrize);
      this.listener.onAction(new DefaultLaunchActivityAction(intent, 0, vh.itemView),
          new TrackingContext(loyaltyPrize, loyaltyPrize.getClass()));
    };
    vh.disabledCTA.setOnClickListener(listener);
    vh.textEnabledCTA.setOnClickListener(listener);

    CharSequence prizeString = getPrizeString(context);
    vh.textPrize.setText(prizeString);
  }

  private CharSequence getPrizeString(Context context) {
    final String boldText;
    final String string;
    // Experience is checked before voucher, so a prize reporting both gets the experience text.
    // Anything that is neither is treated as a discount, whose strings take only the value, while
    // voucher strings also take the currency.
    if (loyaltyPrize.isExperience()) {
      boldText = context.getString(R.string.experience_prize_description_bold);
      string = context.getString(R.string.experience_prize_description);
    } else if (loyaltyPrize.isVoucher()) {
      String currency = userPreferences.getCurrency();
      boldText = context.getString(R.string.voucher_prize_description_bold, currency,
          loyaltyPrize.getValue());
      string = context.getString(R.string.voucher_prize_description, currency,
          loyaltyPrize.getValue());
    } else {
      boldText = context.getString(R.string.discount_prize_description_bold,
          loyaltyPrize.getValue());
      string = context.getString(R.string.discount_prize_description, loyaltyPrize.getValue());
    }
    SpannableString textToColor = new SpannableString(string);
    // The enlarged span starts where the bold phrase first occurs in the full string, so every
    // translation must contain the bold phrase verbatim; otherwise indexOf yields -1 and setSpan
    // rejects the range. For example, a 6-character phrase found at index 4 covers indices 4 to 10
    // at 20sp converted to pixels.
    int fontPosition = string.indexOf(boldText);
    textToColor.setSpan(
        new AbsoluteSizeSpan(deviceUtils.spToPx(20)), fontPosition,
        fontPosition + boldText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    return textToColor;
  }

  /**
   * Its views are bound by ButterKnife in the constructor, and the fields are package-private so
   * the binding class can assign them.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iconPrize) ImageView iconPrize;
    @BindView(R.id.textPoints) FontTextView textPoints;
    @BindView(R.id.textPointsDescription) FontTextView textPointsDescription;
    @BindView(R.id.textPrize) FontTextView textPrize;
    @BindView(R.id.textDescription) FontTextView textDescription;
    @BindView(R.id.enabledCTA) FontButton textEnabledCTA;
    @BindView(R.id.disabledCTA) View disabledCTA;
    @BindView(R.id.notReadyCTA) FontTextView notReadyCTA;
    @BindView(R.id.callToAction) View callToAction;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void setEnabled(boolean enabled) {
      iconPrize.setImageResource(enabled ? R.drawable.loyalty_benefit_enabled
          : R.drawable.loyalty_benefit_disabled);
      @ColorInt int color = itemView.getContext().getResources().getColor(enabled ? R.color.yellowOrange : R.color.medium_gray);
      textPoints.setTextColor(color);
      textPointsDescription.setTextColor(color);
    }

    /**
     * Exactly one of the enabled and disabled buttons is visible, and the not-ready label is
     * always hidden.
     */
    private void toggleCTA(boolean enabled) {
      textEnabledCTA.setVisibility(enabled ? View.VISIBLE : View.GONE);
      disabledCTA.setVisibility(enabled ? View.GONE : View.VISIBLE);
      notReadyCTA.setVisibility(View.GONE);
    }

    void setPoints(int points) {
      textPoints.setText(String.valueOf(points));
      // The points also fill the exchange_points format for the enabled button's text, which is
      // set even while that button is hidden.
      textEnabledCTA.setText(itemView.getContext().getString(R.string.exchange_points, points));
    }
  }
}
