/*
 * Shows a restaurant's benefits as a list of cards, each with a title, subtitle, valid hours,
 * price, badge and action label. The adapter hands each Benefit from its list to a view holder,
 * which colours and fills the card. The holder keeps the last bound benefit so the subtitle can be
 * rebuilt when its view is attached again. For hot deals the subtitle is a countdown run as a view
 * animation, so it is cleared and restarted on each bind and attach.
 */
package com.fentabex.redo.list.adapter

import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.extension.brandingColor
import com.fentabex.redo.extension.onlyDateString
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.redodatelogic.DateUtils
import com.fentabex.redo.redodatelogic.TimeUtils
import com.fentabex.redo.ui.anim.HotDealCountDownAnimation
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.ui.viewholders.profile.BenefitsViewHolder
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.UserPreferences
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject

/**
 * The same listener is passed to every holder, and a tap on a card reports that holder's current
 * benefit.
 */
class RestaurantBenefitsAdapter(val listener: BenefitsViewHolder.Listener) : RecyclerView.Adapter<RestaurantBenefitsAdapter.ItemBenefitViewHolder>() {
    /**
     * Item count and binding read this list directly by position.
     */
    var benefits: List<Benefit> = ArrayList<Benefit>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemBenefitViewHolder(parent, listener)

    override fun getItemCount() = benefits.size

    override fun onBindViewHolder(holder: ItemBenefitViewHolder, position: Int) {
        holder.bind(benefits[position])
    }

    override fun onViewAttachedToWindow(holder: ItemBenefitViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Rebuilds the subtitle for the holder's last bound benefit each time its view comes on
        // screen, so a hot-deal countdown starts again from the current time; a holder that was
        // never bound is left alone.
        holder.updateSubtitleTextIfNeeded()
    }

    class ItemBenefitViewHolder(parent: ViewGroup, listener: BenefitsViewHolder.Listener) : RedoViewHolder(parent, R.layout.item_benefit_card) {

        val badgeLayout by bindView<View>(R.id.badge_layout)

        val badgeImage by bindView<ImageView>(R.id.badge_icon)
        val badgeText by bindView<TextView>(R.id.badge_text)
        val bookText by bindView<TextView>(R.id.book_text)
        val hours by bindView<TextView>(R.id.benefit_hours)
        val title by bindView<TextView>(R.id.benefit_title)
        val subtitle by bindView<TextView>(R.id.benefit_subtitle)
        val price by bindView<TextView>(R.id.benefit_price)
        val background by bindViews<View>(R.id.badge_background, R.id.book_background)
        var benefit: Benefit? = null

        @Inject lateinit var deviceUtils: DeviceUtils
        @Inject lateinit var timeUtils: TimeUtils
        @Inject lateinit var userPreferences: UserPreferences
        @Inject lateinit var picasso: Picasso

        init {
            // Injection has to run first, because the elevation below uses deviceUtils and bind
            // later uses userPreferences.
            RedoApplication.get(itemView.context).inject(this)

            itemView.setOnClickListener {
                // Expects bind to have run, since benefit is only set there.
                listener.onBenefitClicked(benefit!!);
            }

            // Lifts the badge by 4dp, converted to pixels for the current screen density.
            ViewCompat.setElevation(badgeLayout, deviceUtils.dpToPx(4).toFloat());
        }

        fun bind(benefit: Benefit) {
            this.benefit = benefit
            val benefitColor = benefit.brandingColor(itemView.context)
            title.setTextColor(benefitColor)
            // The badge and book backgrounds both take the benefit's branding colour, the same
            // colour as the title.
            background.forEach { it.setBackgroundColor(benefitColor) }

            title.text = benefit.title
            updateSubtitleText(benefit)

            val timeRange = benefit.hours
            if (timeRange != null) {
                hours.text = itemView.context.getString(R.string.valid_time_range, timeRange.from, timeRange.to)
                hours.setVisible(true)
            } else {
                hours.setVisible(false)
            }
            if (benefit.shouldShowPrice) {
                price.setVisible(true)
                price.text = userPreferences.currencify(benefit.value)
            } else {
                price.setVisible(false)
            }

            if (benefit.isCoupon) {
                // The redemption lookup uses the coupon key together with today's date string, so
                // a coupon redeemed today hides its badge, and a different date gives a separate
                // lookup.
                val isUsedToday = userPreferences.couponBenefitWasRedeemed(benefit.couponKey(), Date().onlyDateString())
                badgeLayout.setVisible(!isUsedToday)
            } else {
                badgeLayout.setVisible(true)
            }

            // Label priority is coupon first, then menu, then reserve.
            if (benefit.isCoupon) {
                bookText.setText(R.string.get_coupon)
            } else if (benefit.isMenu) {
                bookText.setText(R.string.see_menu)
            } else {
                bookText.setText(R.string.reserve)
            }

            // If a benefit is both a hot deal and a coupon, the hot-deal icon wins.
            if (benefit.isHotDeal) {
                badgeImage.setImageResource(R.drawable.hot_deal_white_logo)
                badgeImage.setVisible(true)
            } else if (benefit.isCoupon) {
                badgeImage.setImageResource(R.drawable.dark_ray)
                badgeImage.setVisible(true)
            } else {
                badgeImage.setVisible(false)
            }

            if (benefit.hasAvailableWeekdays()) {
                badgeText.setVisible(true)
                badgeText.text = benefit.availableWeekdays
            } else {
                badgeText.setVisible(false)
            }
        }

        fun updateSubtitleTextIfNeeded() {
            val benefit = benefit
            if (benefit != null) {
                updateSubtitleText(benefit)
            }
        }

        private fun updateSubtitleText(benefit: Benefit) {
            // Stops any countdown left over from an earlier benefit, so a reused holder never
            // shows an old deal's timer.
            subtitle.clearAnimation()
            val closestDate = benefit.lastAvailableSlotDate
            // The countdown is only used when the hot deal also has a last available slot date;
            // otherwise the plain subtitle is shown.
            if (benefit.isHotDeal && closestDate != null) {
                // Hot deals show a live countdown to the last available slot
                val animation = HotDealCountDownAnimation(closestDate, {
                    // On each animation step, the callback's value is formatted by
                    // DateUtils.formatTimeInterval and written into the subtitle.
                    subtitle.setText(DateUtils.formatTimeInterval(it))
                })
                subtitle.startAnimation(animation)
            } else {
                subtitle.setText(benefit.subtitle)
            }
        }
    }


}
