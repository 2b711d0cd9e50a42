/*
 * Loyalty action for the type name "reservation". It shows fixed title, description and button
 * texts, and its button generates a PopActivityAction. Its progress row shows the done icon once
 * the status differs from not started.
 */
package com.fentabex.redo.list.action;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fentabex.redo.R;
import com.fentabex.redo.fragment.LoyaltyActionsFragment;

@JsonTypeName(ReservationLoyaltyAction.TYPE)
public class ReservationLoyaltyAction extends LoyaltyAction {

    public static final String TYPE = "reservation";

    @JsonCreator
    public ReservationLoyaltyAction(@JsonProperty("type") String type,
                                    @JsonProperty("points") int points,
                                    @JsonProperty("progress") String progress,
                                    @JsonProperty("status") String status) {
        super(type, points, progress, status);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.loyalty_action_reservation_title);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.loyalty_action_reservation_description);
    }

    @Override
    public String getButtonText(Context context) {
        return context.getString(R.string.reservation_loyalty_action_button_text);
    }

    @Override
    public Action generateAction(Context context) {
        return new PopActivityAction();
    }

    @Override
    public void setProgressInHolder(LoyaltyActionsFragment.ViewHolder holder, Context context) {
        // Passing 0 clears the icon, so a holder that showed it before loses it. A null status
        // counts as started and gets the done icon.
        if (STATUS_NOT_STARTED.equals(getStatus())) {
            setProgressDrawable(holder, context, 0);
        } else {
            setProgressDrawable(holder, context, R.drawable.done_ok);
        }
    }

    @Override
    public boolean hasButton() {
        return true;
    }

}
