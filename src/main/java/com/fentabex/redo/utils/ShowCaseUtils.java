/*
 * Shows a coupon tooltip once per kind. Each public method checks its preference flag, asks show
 * to build and display a popup bubble under the target view, and sets the flag only when show
 * reports the popup was displayed. A tooltip skipped because the activity was finishing or the
 * view was detached is therefore tried again on the next call.
 */
package com.fentabex.redo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentabex.redo.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One-time coupon tooltips: a bubble under the highlighted view that any touch dismisses. Each
 * tooltip is marked as shown in the preferences when it appears.
 */
@Singleton
public class ShowCaseUtils {

    private static final int BUBBLE_COLOR = 0xEE212121;
    /**
     * In dp, converted to pixels on each show; also used as the bubble's horizontal offset from
     * the target.
     */
    private static final int PADDING_DP = 12;
    private static final int CORNER_DP = 8;

    private final UserPreferences userPreferences;

    @Inject
    public ShowCaseUtils(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public void showCaseCouponBundle(Activity activity, View couponBundle) {
        if (userPreferences.couponBundleTooltipShown()) return;
        // Marking after show, not before, keeps a refused tooltip eligible for a later call.
        if (show(activity, couponBundle, R.string.showcase_coupon_bundle)) {
            userPreferences.markCouponBundleTooltipAsShown();
        }
    }

    public void showCaseCouponCard(Activity activity, View couponCard) {
        if (userPreferences.couponCardTooltipShown()) return;
        if (show(activity, couponCard, R.string.showcase_coupon_card)) {
            userPreferences.markCouponCardTooltipAsShown();
        }
    }

    /**
     * Returns false, showing nothing, when the activity is going away or the view is not on
     * screen.
     */
    private boolean show(Activity activity, View target, @StringRes int message) {
        // A view without a window token is not attached to a window, so the popup would have
        // nothing to anchor to.
        if (activity.isFinishing() || target.getWindowToken() == null) {
            return false;
        }
        int padding = DeviceUtils.densityDpToPx(activity, PADDING_DP);

        TextView bubble = new TextView(activity);
        bubble.setText(message);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bubble.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BUBBLE_COLOR);
        background.setCornerRadius(DeviceUtils.densityDpToPx(activity, CORNER_DP));
        bubble.setBackground(background);

        // Not focusable, so the screen underneath keeps focus and any open keyboard.
        PopupWindow popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background is needed for touches outside the bubble to dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // Outside touches are handled by the popup itself; this covers taps on the bubble.
        bubble.setOnClickListener(v -> popup.dismiss());
        // Drops the bubble just below the target, shifted right from its start edge by the
        // padding.
        popup.showAsDropDown(target, padding, 0, Gravity.START);
        return true;
    }
}
