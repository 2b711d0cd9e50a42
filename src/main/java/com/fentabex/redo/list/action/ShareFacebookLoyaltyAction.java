/*
 * Loyalty action for sharing, read from JSON with the type id public_share. It supplies fixed
 * title, description and button texts, and shows a done mark unless the status is not_started. A
 * button press becomes a ShareLinkWithFacebookAction whose link is the current region's loyalty
 * URL from UserPreferences. UserPreferences is injected on first use, because the JSON constructor
 * does not inject it.
 */
package com.fentabex.redo.list.action;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.fragment.LoyaltyActionsFragment;
import com.fentabex.redo.utils.UserPreferences;

import javax.inject.Inject;

@JsonTypeName(ShareFacebookLoyaltyAction.TYPE)
public class ShareFacebookLoyaltyAction extends LoyaltyAction {

  public static final String TYPE = "public_share";

  boolean isInjected;

  /**
   * Left out of JSON, and null until injectIfNeeded runs.
   */
  @Inject @JsonIgnore UserPreferences userPreferences;

  @JsonCreator public ShareFacebookLoyaltyAction(@JsonProperty("type") String type,
      @JsonProperty("points") int points,
      @JsonProperty("progress") String progress,
      @JsonProperty("status") String status) {
    super(type, points, progress, status);
  }

  @Override public String getTitle(Context context) {
    return context.getString(R.string.loyalty_action_share_title);
  }

  @Override public String getDescription(Context context) {
    return context.getString(R.string.loyalty_action_share_description);
  }

  @Override public String getButtonText(Context context) {
    return context.getString(R.string.share_loyalty_action_button_text);
  }

  @Override public Action generateAction(Context context) {
    // This must come first, because the next line reads userPreferences.
    injectIfNeeded(context);
    return new ShareLinkWithFacebookAction(Uri.parse(userPreferences.getCurrentRegion().getLoyaltyUrl()));
  }

  private void injectIfNeeded(Context context) {
    if (!isInjected) RedoApplication.get(context).inject(this);
  }

  @Override public void setProgressInHolder(LoyaltyActionsFragment.ViewHolder holder, Context context) {
    holder.getProgress().setText("");
    // Any other status, including null, counts as done and shows done_ok; the progress text is
    // always cleared first.
    if ("not_started".equals(getStatus())) {
      setProgressDrawable(holder, context, 0);
    } else {
      setProgressDrawable(holder, context, R.drawable.done_ok);
    }
  }

  @Override public boolean hasButton() {
    return true;
  }
}
