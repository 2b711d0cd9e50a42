/*
 * Displays candidate redemption dates for a coupon as weekday, day of month and month, and reports
 * taps on usable dates. A date is usable only if its enabled flag is true and UserPreferences does
 * not record it as redeemed for couponKey. The highlighted date comes from the selected field,
 * which the adapter never changes itself. couponKey must be assigned before the first bind.
 */
package com.fentabex.redo.list.adapter

import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.extension.toDate
import com.fentabex.redo.extension.toString
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.UserPreferences

class CouponDateAdapter(val listener: Listener, val userPreferences: UserPreferences) : RecyclerView.Adapter<CouponDateAdapter.ViewHolder>() {

    interface Listener {
        fun onDateSelected(newDate: String)
    }

    /**
     * Each pair holds a date string that toDate can parse, plus whether that date may be chosen.
     */
    var dates: List<Pair<String, Boolean>> = emptyList()
    /**
     * Compared with each pair's date string. While it is null, the first row gets a black outline
     * instead of the teal circle.
     */
    var selected: String? = null
    /**
     * lateinit, so binding any row before it is assigned throws.
     */
    lateinit var couponKey: String

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent, listener)

    override fun getItemCount() = dates.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val date = dates[position]

        // Redemption is looked up on every bind rather than cached, so a change in UserPreferences
        // shows on the next rebind.
        val redeem = userPreferences.couponBenefitWasRedeemed(couponKey, date.first)

        holder.bind(date, selected == date.first, redeem)

        // Overrides the empty background that bind just set, even when the first date is disabled
        // or redeemed.
        if(position == 0 && selected == null) {
            holder.selectedLayout.setBackgroundResource(R.drawable.circle_black_stroke)
        }
    }

    class ViewHolder(parent: ViewGroup, listener: Listener)
        : RedoViewHolder(parent, R.layout.item_coupon_redeem_date) {

        val selectedLayout: View by bindView(R.id.selected_layout)
        private val dayOfTheWeek: FontTextView by bindView(R.id.day_of_the_week)
        private val dayOfTheMonth: FontTextView by bindView(R.id.day_of_the_month)
        private val month: FontTextView by bindView(R.id.month)

        /**
         * Both are set by bind and read by the click handler, which assumes bind has run;
         * otherwise currentOption!! throws.
         */
        private var currentOption: Pair<String, Boolean>? = null
        private var wasRedeem: Boolean = false

        init {
            itemView.setOnClickListener {
                // Taps on disabled or redeemed dates are ignored, matching the struck-through look
                // set in bind.
                if(currentOption!!.second && !wasRedeem) listener.onDateSelected(currentOption!!.first)
            }
        }

        fun bind(dateOption: Pair<String, Boolean>, selected: Boolean, wasRedeem: Boolean) {
            currentOption = dateOption
            this.wasRedeem = wasRedeem

            val date = dateOption.first.toDate()
            val enable = dateOption.second

            // Both branches set strike-through explicitly because recycled views keep the paint
            // flags of their previous date. Clearing ANDs with the inverted flag, so other paint
            // flags survive.
            if (enable && !wasRedeem) {
                month.paintFlags = month.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                dayOfTheMonth.paintFlags = dayOfTheMonth.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                month.paintFlags = month.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                dayOfTheMonth.paintFlags = dayOfTheMonth.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // Abbreviations are uppercased and have their periods removed; for example, a locale
            // giving "mar." shows "MAR".
            val dayOfTheWeekText: String = date.toString("EEE").uppercase()
                    .filterNot { it == '.' }

            dayOfTheWeek.text = dayOfTheWeekText
            dayOfTheMonth.text = date.toString("dd")

            val monthText: String = date.toString("MMM").uppercase()
                    .filterNot { it == '.' }

            month.text = monthText

            val textWhite = ContextCompat.getColor(itemView.context, R.color.white)
            val greyishBrow = ContextCompat.getColor(itemView.context, R.color.greyish_brown)
            val mediumGray = ContextCompat.getColor(itemView.context, R.color.medium_gray)

            val textColorAvailable = if (selected) textWhite else greyishBrow

            // Resource 0 clears the background, so an unselected recycled row loses any teal
            // circle.
            selectedLayout.setBackgroundResource(if (selected)  R.drawable.circle_tealish else 0)

            // Unusable dates are always medium gray. A usable date is white on the selected teal
            // circle and greyish brown otherwise. dayOfTheWeek's colour is never set here.
            dayOfTheMonth.setTextColor(if (enable && !wasRedeem) textColorAvailable else mediumGray)
            month.setTextColor(if (enable && !wasRedeem) textColorAvailable else mediumGray)
        }
    }
}
