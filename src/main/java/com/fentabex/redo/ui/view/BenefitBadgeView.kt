/*
 * Renders a badge for the best of a list of benefits, or a "without promotion" placeholder when
 * there are none. Both public fill methods route to withoutBenefits or withBenefits. withBenefits
 * picks the top benefit, tints the badge with the partner's branding text colour and chooses a
 * coupon, hot deal or plain layout. The hot deal layout runs a countdown animation that rewrites
 * the text on each tick. stopCountDown runs before the badge is reconfigured, so an earlier
 * countdown cannot overwrite new text and transient state is released.
 */
package com.fentabex.redo.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.extension.isNullOrEmpty
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.redodatelogic.DateUtils
import com.fentabex.redo.ui.anim.HotDealCountDownAnimation
import com.fentabex.redo.ui.utils.bindView

class BenefitBadgeView : LinearLayout {
    private val todayTextView by bindView<TextView>(R.id.today_text)
    private val benefitTextView by bindView<TextView>(R.id.benefit_text)
    private val benefitLayout by bindView<LinearLayout>(R.id.benefit_layout)
    private val benefitImageView by bindView<ImageView>(R.id.benefit_logo)
    /**
     * Read by the countdown callback on every tick; set only when a hot deal is configured.
     */
    private var hotDealBenefit: Benefit? = null
    /**
     * Ensures setHasTransientState(false) is called only after a matching
     * setHasTransientState(true).
     */
    private var countDownRunning = false

    constructor (context: Context) : super(context) {
        init(context, null)
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor (context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * Inflates the layout into this view, so the ids looked up by the bound properties exist as
     * its children.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.benefit_badge_view, this)
    }

    fun fillWithBenefits(benefits: List<Benefit>?) {
        // The !! in the else branch relies on this check having ruled out null.
        if (benefits.isNullOrEmpty()) {
            withoutBenefits()
        } else {
            withBenefits(benefits!!, true)
        }
    }
    
    /**
     * Differs from fillWithBenefits only in passing false for showToday.
     */
    fun fillWithBenefitsWithoutToday(benefits: List<Benefit>?) {
        if (benefits.isNullOrEmpty()) {
            withoutBenefits()
        } else {
            withBenefits(benefits!!, false)
        }
    }

    private fun withoutBenefits() {
        // Stopped first so a running countdown cannot replace the placeholder text.
        stopCountDown()
        todayTextView.setVisible(false)
        benefitImageView.setVisible(false)
        benefitTextView.text = context.getText(R.string.without_promotion)
        benefitTextView.setTextColor(ContextCompat.getColor(context, R.color.dusty_gray))
        benefitLayout.background = null
        benefitLayout.setPadding(0, 0, 0, 0)
        benefitLayout.invalidate()
    }

    private fun withBenefits(benefits: List<Benefit>, showToday: Boolean) {
        // Uses Benefit's natural ordering, so the greatest one is shown; callers pass only
        // non-empty lists, so index 0 exists.
        val bestBenefit = benefits.sortedDescending()[0]
        val partner = bestBenefit.partner
        benefitTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
        // Raw pixel padding, not converted from dp.
        benefitLayout.setPadding(10, 0, 10, 0)
        // If partner, brandingColors or the text colour is null, the block is skipped: text, today
        // label and background keep earlier values and any countdown keeps running.
        partner?.brandingColors?.text?.let {
            configureTodayText(bestBenefit, showToday)
            stopCountDown()
            // Coupon is checked first, so it wins even if the benefit is also a hot deal. A hot
            // deal without lastAvailableSlotDate falls through to the common layout.
            when {
                bestBenefit.isCoupon -> configureForCoupon(bestBenefit)
                bestBenefit.isHotDeal && bestBenefit.lastAvailableSlotDate != null
                -> configureForHotDeal(bestBenefit)
                else -> configureForCommonBenefit(bestBenefit)
            }
        }

        benefitLayout.invalidate()
    }

    private fun stopCountDown() {
        // The countdown runs as the text view's animation, so clearing it ends the updates.
        benefitTextView.clearAnimation()
        if (countDownRunning) {
            countDownRunning = false
            setHasTransientState(false)
        }
    }

    private fun setBenefitColor(colorCode: Int, view: View, shapeId: Int) {
        val drawable = ContextCompat.getDrawable(context, shapeId)
        // SRC_ATOP tints only the drawable's opaque pixels, keeping the shape's outline. The !!
        // throws if the resource cannot be loaded.
        drawable!!.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP)
        view.background = drawable
    }

    private fun updateEndsOnText() {
        if (hotDealBenefit?.lastAvailableSlotDate != null) {
            // Each tick rebuilds the text as title, space and formatted remaining interval, with
            // only the title in bold.
            val animation = HotDealCountDownAnimation(hotDealBenefit!!.lastAvailableSlotDate!!) { millisUntilFinished ->
                val liveText = SpannableStringBuilder()
                liveText.append("${hotDealBenefit!!.listingTitle()} ${DateUtils.formatTimeInterval(millisUntilFinished)}")
                liveText.setSpan(StyleSpan(Typeface.BOLD), 0, hotDealBenefit!!.listingTitle().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                benefitTextView.text = liveText
            }

            benefitTextView.startAnimation(animation)
            // Asks containers such as RecyclerView not to recycle this view while the countdown
            // runs.
            setHasTransientState(true)
            countDownRunning = true
        }
    }

    private fun configureTodayText(benefit: Benefit, showToday: Boolean) {
        // partner and brandingColors are non-null here because the only caller runs inside the
        // null check on the text colour. parseColor throws IllegalArgumentException for a string
        // it cannot parse.
        val colorCode = Color.parseColor(benefit.partner!!.brandingColors!!.text)
        // An available benefit gets the today label tinted in the partner colour and the listing
        // shape. Otherwise the label is hidden and the layout uses the more-benefits shape.
        if (benefit.available()) {
            todayTextView.setVisible(true)
            setBenefitColor(colorCode, benefitLayout, R.drawable.benefit_listing_shape)
            setBenefitColor(colorCode, todayTextView, R.drawable.today_benefit_shape)
            todayTextView.setTextColor(colorCode)
        } else {
            todayTextView.setVisible(false)
            setBenefitColor(colorCode, benefitLayout, R.drawable.more_benefits_shape)
        }
    }

    private fun configureForCoupon(bestBenefit: Benefit) {
        val builder = SpannableStringBuilder()
        benefitImageView.setVisible(true)
        benefitImageView.setImageResource(R.drawable.dark_ray)
        builder.append("${bestBenefit.listingTitle()} ${bestBenefit.listingSubtitle()}")
        // The bold span covers only the title: for a title "20%" characters 0 to 3 are bold, and
        // the space and subtitle stay plain.
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, bestBenefit.listingTitle().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        benefitTextView.text = builder
    }

    private fun configureForCommonBenefit(bestBenefit: Benefit) {
        val builder = SpannableStringBuilder("${bestBenefit.listingTitle()} ${bestBenefit.listingSubtitle()}")
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, bestBenefit.listingTitle().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        benefitTextView.text = builder
        benefitImageView.setVisible(false)
    }

    private fun configureForHotDeal(bestBenefit: Benefit) {
        benefitImageView.setVisible(true)
        benefitImageView.setImageResource(R.drawable.hot_deal_white_logo)
        // Kept so the countdown callback can read the title and end date on later ticks.
        hotDealBenefit = bestBenefit
        updateEndsOnText()
    }
}
