/*
 * Shows one Benefit as a title and subtitle in two FontTextViews, both tinted with the partner's
 * branding text color. The constructors inflate discount_slot_view into this layout and bind the
 * two text fields. AvailabilityDiscountView calls setBenefit for each slot it shows.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.data.api.response.Benefit;

public class DiscountSlotView extends LinearLayout {

    @BindView(R.id.discountTitle) FontTextView discountTitle;
    @BindView(R.id.discountDescription) FontTextView discountDescription;

    public DiscountSlotView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DiscountSlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DiscountSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (!isInEditMode()) {
            RedoApplication.get(context).inject(this);
        }

        // Inflation has to come before ButterKnife.bind, which finds discountTitle and
        // discountDescription among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.discount_slot_view, this, true);
        ButterKnife.bind(this);
    }

    public void setBenefit(Benefit benefit) {
        discountTitle.setText(benefit.getListingTitle());
        discountDescription.setText(benefit.getListingSubtitle());
        // Color.parseColor accepts forms such as "#FF0000", which gives opaque red, and throws
        // IllegalArgumentException for an unknown string. The partner and its branding colors must
        // be non-null for this chain to work.
        int benefitColor = Color.parseColor(benefit.getPartner().getBrandingColors().getText());
        // Both lines share the same color, so the title and description always match.
        discountTitle.setTextColor(benefitColor);
        discountDescription.setTextColor(benefitColor);
    }
}
