/*
 * Loyalty action deserialized for the type name "app_download". It shows fixed title and
 * description strings, has no button, and renders its progress as an empty text with the done
 * icon. generateAction throws, which pairs with hasButton returning false.
 */
package com.fentabex.redo.list.action;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fentabex.redo.R;
import com.fentabex.redo.fragment.LoyaltyActionsFragment;

@JsonTypeName(DownloadAppLoyaltyAction.TYPE)
public class DownloadAppLoyaltyAction extends LoyaltyAction {

    public static final String TYPE = "app_download";

    @JsonCreator
    public DownloadAppLoyaltyAction(@JsonProperty("type") String type,
                                    @JsonProperty("points") int points,
                                    @JsonProperty("progress") String progress,
                                    @JsonProperty("status") String status) {
        super(type, points, progress, status);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.loyalty_action_download_app_title);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.loyalty_action_download_app_description);
    }

    @Override
    public Action generateAction(Context context) {
        // Always throws a RuntimeException, because this action has no button and so no action to
        // generate.
        throw new RuntimeException("Download app shouldn't have an action.");
    }

    @Override
    public void setProgressInHolder(LoyaltyActionsFragment.ViewHolder holder, Context context) {
        // The progress text is cleared and only the done icon is shown. The status field is never
        // read, so the row reads as completed whatever its status.
        holder.getProgress().setText("");
        setProgressDrawable(holder, context, R.drawable.done_ok);
    }

    @Override
    public String getButtonText(Context context) {
        return "";
    }

    @Override
    public boolean hasButton() {
        return false;
    }
}
