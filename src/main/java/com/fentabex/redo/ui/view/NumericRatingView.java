/*
 * Shows a score as text, optionally with a total label, on a background view. init inflates the
 * layout, binds the three children and applies optional XML attributes for text sizes, colors,
 * padding, background and total visibility. setRating then writes the score. Unless XML gave a
 * background, it also swaps in a background drawable chosen by score band.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;

import java.util.Locale;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class NumericRatingView extends FrameLayout {

    @BindView(R.id.background) View background;
    @BindView(R.id.actual_score) TextView actualScore;
    @BindView(R.id.total_score) TextView totalScore;

    /**
     * True when XML supplied a background, which stops setRating from replacing it.
     */
    private boolean isBackgroundSet;
    /**
     * Read from XML and defaults to true; setRating still hides the total for scores of 0 or less.
     */
    private boolean totalVisible;

    public NumericRatingView(final Context context) {
        super(context);

        init(context, null, 0);
    }

    public NumericRatingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public NumericRatingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.numeric_rating, this);

        ButterKnife.bind(this, this);

        // Indices into R.styleable.NumericRatingView
        TypedArray positive = getContext().obtainStyledAttributes(attrs, R.styleable.NumericRatingView, defStyle, 0);
        try {
            if (positive.hasValue(3)) {
                actualScore.setTextSize(COMPLEX_UNIT_PX, positive.getDimensionPixelSize(3, 0));
            }

            if (positive.hasValue(5)) {
                totalScore.setTextSize(COMPLEX_UNIT_PX, positive.getDimensionPixelSize(5, 0));
            }

            if (positive.hasValue(0)) {
                background.setBackgroundDrawable(positive.getDrawable(0));
                isBackgroundSet = true;
            }

            // Padding is applied after the background because setting a background drawable can
            // replace the view's padding with the drawable's own.
            if (positive.hasValue(2)) {
                int padding = positive.getDimensionPixelSize(2, 0);
                // Index 2 sets top and bottom padding and index 1 sets left and right; each keeps
                // the other axis's current values.
                background.setPadding(background.getPaddingLeft(), padding, background.getPaddingRight(), padding);
            }

            if (positive.hasValue(1)) {
                int padding = positive.getDimensionPixelSize(1, 0);
                background.setPadding(padding, background.getPaddingTop(), padding, background.getPaddingBottom());
            }

            if (positive.hasValue(4)) {
                int color = positive.getColor(4, context.getResources().getColor(R.color.white));
                actualScore.setTextColor(color);
                totalScore.setTextColor(color);
            }

            // Index 6 controls the total label and defaults to visible when absent.
            totalVisible = positive.getBoolean(6, true);
            totalScore.setVisibility(totalVisible ? VISIBLE : GONE);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            positive.recycle();
        }
    }

    public void setRating(float score) {
        if (!isBackgroundSet) {
            updateBackground(score);
        }

        totalScore.setVisibility(totalVisible && score > 0f ? VISIBLE : GONE);
        // Locale.US forces a dot separator, so 6.5 becomes "6.5"; scores of 0 or below show "- -".
        actualScore.setText(score > 0f ? String.format(Locale.US, "%.1f", score) : "- -");
    }

    private void updateBackground(float score) {
        Drawable background = ContextCompat.getDrawable(getContext(), backgroundForRating(score));
        this.background.setBackgroundDrawable(background);
    }

    @DrawableRes
    private int backgroundForRating(float score) {
        // Bands: exactly 0 gives none; up to 4 gives lowest, up to 5.5 low, up to 7 medium, up to
        // 8.5 high, and anything above gives highest. So 5.5 picks low and 5.6 picks medium, while
        // a negative score such as -1 falls in lowest.
        return score == 0 ? R.drawable.rating_background_none :
                score <= 4 ? R.drawable.rating_background_lowest :
                        score <= 5.5 ? R.drawable.rating_background_low :
                                score <= 7 ? R.drawable.rating_background_medium :
                                        score <= 8.5 ? R.drawable.rating_background_high :
                                                R.drawable.rating_background_highest;
    }
}
