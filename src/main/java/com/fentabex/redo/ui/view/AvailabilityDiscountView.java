/*
 * Shows up to two benefits side by side with a plus sign between them, inflating its own layout
 * and binding the two DiscountSlotView children and the sign. The showOnlyBenefit flag is read
 * once from XML attributes during construction. When it is set, setDiscounts fills the first slot
 * itself; otherwise it hands the list to the injected SlotPresentationLogic, which calls back into
 * present, hide and setPlusSignVisible. Injection is skipped in the layout editor, so
 * loyaltyPresentationLogic stays null there.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.SlotPresentationLogic;
import com.fentabex.redo.data.api.response.Benefit;

import java.util.List;

import javax.inject.Inject;

public class AvailabilityDiscountView extends RelativeLayout implements SlotsPresentable {

    @Inject SlotPresentationLogic loyaltyPresentationLogic;
    private boolean showOnlyBenefit;

    @BindView(R.id.firstDiscount) DiscountSlotView firstDiscount;
    @BindView(R.id.secondDiscount) DiscountSlotView secondDiscount;
    @BindView(R.id.plus) TextView plusSign;

    public AvailabilityDiscountView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AvailabilityDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AvailabilityDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Injection runs before any discounts can be set, because setDiscounts relies on
        // loyaltyPresentationLogic unless showOnlyBenefit is true.
        if (!isInEditMode()) {
            RedoApplication.get(context).inject(this);
        }

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AvailabilityDiscountView, defStyleAttr, 0
        );

        try {
            // Index 0 of the AvailabilityDiscountView styleable; if the attribute is absent the
            // flag is false and the presentation logic decides the slots.
            showOnlyBenefit = a.getBoolean(0, false);
        } finally {
            // The finally block returns the TypedArray even if reading the attribute throws.
            a.recycle();
        }

        // Inflation attaches the children to this view, and it has to come before
        // ButterKnife.bind, which looks the three ids up among them.
        LayoutInflater.from(context).inflate(R.layout.availability_discount_view, this, true);
        ButterKnife.bind(this);
    }

    public void setDiscounts(List<Benefit> benefits) {
        if (showOnlyBenefit) {
            // Only index 0 is read here: an empty list throws IndexOutOfBoundsException, and any
            // further benefits are ignored.
            present(0, benefits.get(0));
            hide(1);
            setPlusSignVisible(false);
        } else {
            loyaltyPresentationLogic.setSlots(this, benefits);
        }
    }

    /**
     * Maps slot 0 to firstDiscount and slot 1 to secondDiscount; any other index throws, so
     * callers must keep slots in the range 0 to 1.
     */
    private DiscountSlotView slotViewAtPosition(int position) {
		switch (position) {
			case 0:
				return firstDiscount;
			case 1:
				return secondDiscount;
			default:
				throw new RuntimeException("Slot position out of bounds");
		}
	}

    @Override
    public void present(int slot, Benefit benefit) {
        slotViewAtPosition(slot).setVisibility(View.VISIBLE);
		slotViewAtPosition(slot).setBenefit(benefit);
    }

    @Override
    public void hide(int slot) {
        slotViewAtPosition(slot).setVisibility(View.GONE);
    }

    @Override
    public void setPlusSignVisible(boolean visible) {
        setPlusSignVisible(visible, 0);
    }

    @Override
    public void setPlusSignVisible(boolean visible, int count) {
        String text;
        // A count of 0 gives a bare "+"; a count of 3 gives "+ 3".
        if (count == 0) {
            text = "+";
        } else {
            text = String.format("+ %s", Integer.toString(count));
        }
        plusSign.setText(text);
        // Hiding uses INVISIBLE, which keeps the sign's space in the layout.
        plusSign.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

}
