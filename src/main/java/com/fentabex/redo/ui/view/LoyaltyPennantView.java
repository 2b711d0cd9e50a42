/*
 * Draws a prize card shaped like a pennant behind its inflated children. init inflates the layout,
 * binds the child views, injects helpers outside the layout editor and loads colors. setPrize
 * fills the text and icon and picks the border color from whether the prize can be used. onDraw
 * traces the outline from the children's current positions, fills it white and strokes it in that
 * border color. setPrize also configures the paint, so it must run before a draw that should show
 * a border.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.data.api.response.LoyaltyPrize;
import com.fentabex.redo.utils.LoyaltyUtils;
import com.fentabex.redo.utils.UserPreferences;

import javax.inject.Inject;

import static android.graphics.Paint.Style.FILL;
import static android.graphics.Paint.Style.STROKE;

public class LoyaltyPennantView extends RelativeLayout {

    /**
     * Corner radius handed to CornerPathEffect, in pixels, so the pennant's corners are rounded by
     * 8 px.
     */
    public static final int RADIUS = 8;
    @BindView(R.id.loyalty_prize_available_frame) FrameLayout loyaltyPrizeAvailableFrame;
    @BindView(R.id.enough_points) ImageView enoughPoints;
    @BindView(R.id.loyalty_prize_value) FontTextView loyaltyPrizeDiscount;
    @BindView(R.id.loyalty_prize_points) FontTextView loyaltyPrizePoints;
    @BindView(R.id.loyalty_prize_info_frame) RelativeLayout loyaltyPrizeInfoFrame;
    @Inject UserPreferences userPreferences;
    @Inject LoyaltyUtils loyaltyUtils;

    private int yellowOrange;
    private int mediumGray;
    private int white;
    /**
     * Set only by setPrize. Until then it is 0, a fully transparent color, so the outline stroke
     * does not show.
     */
    private int borderColor;

    final Paint paint = new Paint();

    public LoyaltyPennantView(final Context context) {
        super(context);

        init(context);
    }

    public LoyaltyPennantView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public LoyaltyPennantView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.loyalty_pennant_view, this, true);

        ButterKnife.bind(this, this);
        if (!isInEditMode()) {
            // Injection is skipped in the layout editor, so loyaltyUtils and userPreferences stay
            // null there and setPrize would fail.
            RedoApplication.get(context).inject(this);
        }

        initColors();
        // A ViewGroup skips onDraw by default; without this call the pennant would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setPrize(final LoyaltyPrize loyaltyPrize) {
        initPaints();

        boolean canBeUsed = loyaltyUtils.canBeUsed(loyaltyPrize);
        enoughPoints.setImageResource(canBeUsed ? R.drawable.loyalty_benefit_enabled: R.drawable.loyalty_benefit_disabled);
        borderColor = canBeUsed ? yellowOrange : mediumGray;

        // A prize that is neither a discount nor a voucher leaves the value text as it was.
        if (loyaltyPrize.isDiscount()) {
            loyaltyPrizeDiscount.setText(getContext().getString(R.string.discount_prize_value, loyaltyPrize.getValue()));
        } else if (loyaltyPrize.isVoucher()) {
            loyaltyPrizeDiscount.setText(getContext().getString(R.string.voucher_prize_value, userPreferences.getCurrency(), loyaltyPrize.getValue()));
        }

        // %d needs getPoints to return an integer type, and the digits are formatted in the
        // default locale.
        loyaltyPrizePoints.setText(String.format("%d pts", loyaltyPrize.getPoints()));
    }

    private void initPaints() {
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(RADIUS));
    }

    private void initColors() {
        final Context context = getContext();
        yellowOrange = ContextCompat.getColor(context, R.color.yellowOrange);
        white = ContextCompat.getColor(context, R.color.white);
        mediumGray = ContextCompat.getColor(context, R.color.medium_gray);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // Bottom edge of the points label, where the sloped sides begin. It is the info frame's
        // top, plus the label's top inside its parent, plus the label's measured height.
        float yInit = loyaltyPrizeInfoFrame.getY() + loyaltyPrizePoints.getY() + loyaltyPrizePoints.getMeasuredHeight();
        // Integer division: a width of 101 gives 50.
        float xCenter = w / 2;

        Path p = new Path();
        float endNotch = loyaltyPrizeAvailableFrame.getHeight() / 2;
        // With w=200, h=300, endNotch=20 and yInit=240, the path runs (100,20), (0,20), (0,240),
        // (100,300), (200,240), (200,20) and back to (100,20). That is a box ending in a point at
        // the bottom centre.
        p.moveTo(xCenter, endNotch);
        p.lineTo(0, endNotch);
        p.lineTo(0, yInit);
        p.lineTo(xCenter, h);
        p.lineTo(w, yInit);
        p.lineTo(w, endNotch);
        p.lineTo(xCenter, endNotch);

        paint.setStyle(FILL);
        paint.setColor(white);
        canvas.drawPath(p, paint);

        paint.setStyle(STROKE);
        paint.setColor(borderColor);
        canvas.drawPath(p, paint);
    }
}
