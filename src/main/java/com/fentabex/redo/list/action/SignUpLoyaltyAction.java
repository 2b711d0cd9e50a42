/*
 * Loyalty action for signing up, read from JSON with the type id sign_up. It is display only: it
 * has no button, an empty button text, and a done mark unless the status is not_started.
 */
package com.fentabex.redo.list.action;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fentabex.redo.R;
import com.fentabex.redo.fragment.LoyaltyActionsFragment;

@JsonTypeName(SignUpLoyaltyAction.TYPE)
public class SignUpLoyaltyAction extends LoyaltyAction {

  public static final String TYPE = "sign_up";

  @JsonCreator public SignUpLoyaltyAction(@JsonProperty("type") String type,
      @JsonProperty("points") int points,
      @JsonProperty("progress") String progress,
      @JsonProperty("status") String status) {
    super(type, points, progress, status);
  }

  @Override public String getTitle(Context context) {
    return context.getString(R.string.loyalty_action_sign_up_title);
  }

  @Override public String getDescription(Context context) {
    return context.getString(R.string.loyalty_action_sign_up_description);
  }

  /**
   * This always throws, so callers must check hasButton, which is false here, before calling it.
   */
  @Override public Action generateAction(Context context) {
    throw new RuntimeException("Shouldn't sign up via this, only with the header.");
  }

  @Override public void setProgressInHolder(LoyaltyActionsFragment.ViewHolder holder, Context context) {
    holder.getProgress().setText("");
    // A null or unknown status also shows done_ok.
    if ("not_started".equals(getStatus())) {
      setProgressDrawable(holder, context, 0);
    } else {
      setProgressDrawable(holder, context, R.drawable.done_ok);
    }
  }

  @Override public String getButtonText(Context context) {
    return "";
  }

  @Override public boolean hasButton() {
    return false;
  }
}
