/*
 * Loyalty action for the type name "hidden", and also the default that LoyaltyAction uses for any
 * unrecognized type value. It supplies no text, no button and no action: the title, description,
 * button text and generated action are all null. Progress rendering leaves the holder untouched.
 */
package com.fentabex.redo.list.action;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fentabex.redo.fragment.LoyaltyActionsFragment;

@JsonTypeName(HiddenLoyaltyAction.TYPE)
public class HiddenLoyaltyAction extends LoyaltyAction {

    public static final String TYPE = "hidden";

    @JsonCreator
    public HiddenLoyaltyAction(@JsonProperty("type") String type,
                               @JsonProperty("points") int points,
                               @JsonProperty("progress") String progress,
                               @JsonProperty("status") String status) {
        super(type, points, progress, status);
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public String getDescription(Context context) {
        return null;
    }

    @Override
    public Action generateAction(Context context) {
        // Returns null rather than throwing, unlike the download action.
        return null;
    }

    @Override
    public void setProgressInHolder(LoyaltyActionsFragment.ViewHolder holder, Context context) {
        // Do nothing intentionally
    }

    @Override
    public String getButtonText(Context context) {
        return null;
    }

    @Override
    public boolean hasButton() {
        return false;
    }
}
