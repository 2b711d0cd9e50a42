/*
 * Abstract base for loyalty actions read from JSON. Jackson picks the subclass from the "type"
 * property and falls back to HiddenLoyaltyAction for unknown names. Each subclass supplies its
 * texts, its button, the action the button generates and how its progress appears in a row holder.
 * This class holds the four immutable fields, value equality over them, and the shared
 * progress-icon helper.
 */
package com.fentabex.redo.list.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fentabex.redo.fragment.LoyaltyActionsFragment;

import java.io.Serializable;

/**
 * visible = true also passes the type string to the constructors' type parameter, so an unknown
 * value "x" becomes a HiddenLoyaltyAction whose type is "x".
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = HiddenLoyaltyAction.class, visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(name = ReservationLoyaltyAction.TYPE, value = ReservationLoyaltyAction.class),
        @JsonSubTypes.Type(name = "sign_up", value = SignUpLoyaltyAction.class),
        @JsonSubTypes.Type(name = "public_share", value = ShareFacebookLoyaltyAction.class),
        @JsonSubTypes.Type(name = InviteFriendLoyaltyAction.TYPE, value = InviteFriendLoyaltyAction.class),
        @JsonSubTypes.Type(name = DownloadAppLoyaltyAction.TYPE, value = DownloadAppLoyaltyAction.class),
})
public abstract class LoyaltyAction implements Serializable {

    public static final String STATUS_NOT_STARTED = "not_started";

    private final String type;
    private final int points;
    private final String progress;
    private final String status;

    public LoyaltyAction(String type, int points, String progress, String status) {
        this.type = type;
        this.points = points;
        this.progress = progress;
        this.status = status;
    }

    public abstract String getTitle(Context context);

    public abstract String getDescription(Context context);

    public abstract Action generateAction(Context context);

    public abstract void setProgressInHolder(LoyaltyActionsFragment.ViewHolder holder, Context context);

    public abstract String getButtonText(Context context);

    public abstract boolean hasButton();

    public String getType() {
        return type;
    }

    public int getPoints() {
        return points;
    }

    public String getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }

    // A subclass can override this to refuse equality with plain LoyaltyAction instances, which
    // keeps equals symmetric.
    protected boolean canEqual(Object other) {
        return other instanceof LoyaltyAction;
    }

    // Two actions are equal when the other is a LoyaltyAction whose canEqual accepts this one and
    // type, points, progress and status all match; two nulls count as equal. The runtime class is
    // checked only through canEqual.
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoyaltyAction)) {
            return false;
        }
        final LoyaltyAction other = (LoyaltyAction) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
            return false;
        }
        if (this.getPoints() != other.getPoints()) {
            return false;
        }
        final Object this$progress = this.getProgress();
        final Object other$progress = other.getProgress();
        if (this$progress == null ? other$progress != null : !this$progress.equals(other$progress)) {
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        return true;
    }

    // Combines the same four fields as equals with multiplier 59, using 43 for a null string. A
    // null type, 0 points and null progress and status give 102, 6018, 355105 and finally
    // 20951238.
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        result = result * PRIME + this.getPoints();
        final Object $progress = this.getProgress();
        result = result * PRIME + ($progress == null ? 43 : $progress.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        return result;
    }

    // A drawableRes of 0 clears any compound icons. Otherwise the icon is sized to 15 by 12 dp,
    // converted to pixels with the display density, and placed left of the progress text; at
    // density 2.0 that is 30 by 24 pixels.
    protected void setProgressDrawable(LoyaltyActionsFragment.ViewHolder holder, Context context, @DrawableRes int drawableRes) {
        if (drawableRes != 0) {
            final Drawable drawable = context.getResources().getDrawable(drawableRes);
            drawable.setBounds(0, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics())),
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics())));
            holder.getProgress().setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.getProgress().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
