/*
 * Loyalty action for the type name "referral" that invites friends through a share intent. Its
 * button generates a launch-activity action whose intent sends plain text made of the invite
 * message and the stored customer's referral URL. UserPreferences is injected only inside
 * generateAction, because the Jackson constructor does not inject it. Progress is hidden while the
 * status is not started and is shown with the done icon otherwise.
 */
package com.fentabex.redo.list.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.fragment.LoyaltyActionsFragment;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.utils.UserPreferences;

import javax.inject.Inject;

@JsonTypeName(InviteFriendLoyaltyAction.TYPE)
public class InviteFriendLoyaltyAction extends LoyaltyAction {

    public static final String TYPE = "referral";

    @JsonCreator
    public InviteFriendLoyaltyAction(@JsonProperty("type") String type,
                                     @JsonProperty("points") int points,
                                     @JsonProperty("progress") String progress,
                                     @JsonProperty("status") String status) {
        super(type, points, progress, status);
    }

    /**
     * Excluded from JSON and filled only when generateAction runs, so it is null before the first
     * call.
     */
    @JsonIgnore @Inject UserPreferences userPreferences;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.loyalty_action_invite_friend_title);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.loyalty_action_invite_friend_description);
    }

    @Override
    public String getButtonText(Context context) {
        return context.getString(R.string.invite_your_friends_loyalty_action_button_text);
    }

    @Override
    public Action generateAction(Context context) {
        RedoApplication.get(context).inject(this);
        // Uses request code 0 and no origin view. The stored customer must be present, because
        // getInviteIntent reads its referral URL.
        return new DefaultLaunchActivityAction(getInviteIntent(context, userPreferences.getStoredCustomer()), 0, null);
    }

    @Override
    public void setProgressInHolder(LoyaltyActionsFragment.ViewHolder holder, Context context) {
        // The status is compared against STATUS_NOT_STARTED, so any other value, null included,
        // shows the progress text and icon.
        if (STATUS_NOT_STARTED.equals(getStatus())) {
            holder.getProgress().setVisibility(View.GONE);
        } else {
            holder.getProgress().setVisibility(View.VISIBLE);
            holder.getProgress().setText(getProgress());
            setProgressDrawable(holder, context, R.drawable.done_ok);
        }
    }

    private static Intent getInviteIntent(Context context, Customer customer) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Joins the message and the URL with one space; an invite text "Join me" and URL "u" give
        // "Join me u".
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                String.format("%s %s",
                        context.getString(R.string.loyalty_invite_text),
                        customer.getLoyaltyReferralUrl()));
        return sendIntent;
    }

    @Override
    public boolean hasButton() {
        return true;
    }

}
