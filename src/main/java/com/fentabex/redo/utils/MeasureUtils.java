/*
 * Measures the tight pixel bounds of a TextView's text and sizes a drawable to match its height.
 */
package com.fentabex.redo.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

public class MeasureUtils {
    public static Rect measure(TextView textView) {
        TextPaint paint = textView.getPaint();
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        // The glyph ink bounds are relative to the baseline, with top negative, not the line
        // height.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public static int getBetterHeight(TextView textView) {
        Rect bounds = measure(textView);
        // For top -20 and bottom 5, the height is 25.
        return Math.abs(bounds.top - bounds.bottom);
    }

    public static int getBetterWidth(TextView textView) {
        Rect bounds = measure(textView);
        return Math.abs(bounds.left - bounds.right);
    }

    public static void scaleDrawableBoundsMaintainingRatioToHeight(TextView textView, Drawable drawable) {
        int height = getBetterHeight(textView);
        float ratio = height * 1f / drawable.getMinimumHeight();
        // The width keeps the aspect ratio; text height 30 and a 120x60 minimum drawable give
        // ratio 0.5 and bounds 60 wide by 30 high.
        drawable.setBounds(0, 0, Math.round(ratio * drawable.getMinimumWidth()), height);
    }
}
