/*
 * Binds granted coupons into RecyclerView rows and forwards row button taps to a Listener. The
 * adapter creates one GrantedCouponViewHolder per row, passing its own listener, and
 * onBindViewHolder hands each holder the coupon at its position. Each holder gets Picasso and
 * UserPreferences injected when constructed, keeps the coupon it last bound, and reports that
 * coupon when one of its three buttons is tapped.
 */
package com.fentabex.redo.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.extension.shortDateFormat
import com.fentabex.redo.extension.toDate
import com.fentabex.redo.extension.toString
import com.fentabex.redo.extension.getString
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.UserPreferences
import com.squareup.picasso.Picasso

import java.text.MessageFormat

import javax.inject.Inject

class GrantedCouponsAdapter(val listener: Listener)
    : RecyclerView.Adapter<GrantedCouponsAdapter.GrantedCouponViewHolder>() {
    /**
     * Read by getItemCount and onBindViewHolder; it starts empty, so no rows appear until a list
     * is assigned.
     */
    var coupons: List<Coupon> = emptyList()

    /**
     * viewType is ignored: every row uses the same holder and the item_granted_coupon layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GrantedCouponViewHolder(parent, listener)

    override fun getItemCount() = coupons.size

    override fun onBindViewHolder(holder: GrantedCouponViewHolder, position: Int) {
        holder.bind(coupons[position])
    }

    class GrantedCouponViewHolder(parent: ViewGroup, val listener: Listener)
        : RedoViewHolder(parent, R.layout.item_granted_coupon) {

        /**
         * Set in bind; since holders are recycled, it tracks the coupon currently shown so taps
         * report that item.
         */
        private var coupon: Coupon? = null

        @Inject lateinit var picasso: Picasso
        @Inject lateinit var userPreferences: UserPreferences

        private val seeCoupon: View by bindView(this, R.id.see_coupon)
        private val seeDirections: View by bindView(this, R.id.see_directions)
        private val shareCoupon: View by bindView(this, R.id.share_coupon)

        private val image: ImageView by bindView(this, R.id.image)
        private val benefitTitle: FontTextView by bindView(this, R.id.benefit_title)
        private val benefitSubtitle: FontTextView by bindView(this, R.id.benefit_subtitle)
        private val benefitPrice: FontTextView by bindView(this, R.id.benefit_price)
        private val hourLayout: View by bindView(this, R.id.hour_layout)
        private val hourSeparator: View by bindView(this, R.id.hour_separator)
        private val dinersLayout: View by bindView(this, R.id.diners_layout)
        private val dinersSeparator: View by bindView(this, R.id.diners_separator)
        private val restaurantName: FontTextView by bindView(this, R.id.restaurant_name)
        private val date: FontTextView by bindView(this, R.id.date)
        private val people: FontTextView by bindView(this, R.id.people)
        private val hour: FontTextView by bindView(this, R.id.hour)

        init {
            // The handlers read coupon when tapped, not when registered, so bind must have run
            // first or the non-null assertion throws.
            seeCoupon.setOnClickListener { listener.onSeeCouponClicked(coupon!!) }
            seeDirections.setOnClickListener { listener.onSeeDirectionsClicked(coupon!!) }
            shareCoupon.setOnClickListener { listener.onShareCouponClicked(coupon!!) }

            // Fills the @Inject fields here so picasso and userPreferences are ready before any
            // bind call.
            RedoApplication.get(itemView.context).inject(this)
        }

        fun bind(coupon: Coupon) {
            this.coupon = coupon

            benefitTitle.text = coupon.benefit.title
            benefitSubtitle.text = coupon.benefit.subtitle
            // Price text is only set when the price is shown; otherwise the view is hidden, so a
            // recycled row keeps no visible stale price.
            if (coupon.benefit.shouldShowPrice) {
                benefitPrice.text = userPreferences.currencify(coupon.benefit.value)
                benefitPrice.setVisible(true)
            } else {
                benefitPrice.setVisible(false)
            }

            // When hours exist, the separator and layout are shown and from and to are joined by a
            // hyphen; null hours hide both views.
            coupon.benefit.hours?.let {
                hourSeparator.setVisible(true)
                hourLayout.setVisible(true)
                hour.text = "${it.from}-${it.to}"
            } ?: run {
                hourSeparator.setVisible(false)
                hourLayout.setVisible(false)
            }

            // Separator and layout share one flag so they appear or vanish together.
            dinersSeparator.setVisible(!coupon.benefit.shouldHideDiners)
            dinersLayout.setVisible(!coupon.benefit.shouldHideDiners)

            // With no primary photo Picasso gets a null path and clears the image.
            picasso.load(coupon.restaurant.primaryPhoto?.url).into(image)
            restaurantName.text = coupon.restaurant.name
            // Parses the stored date, formats it with shortDateFormat, then upper-cases the first
            // character.
            date.text = coupon.date.toDate().toString(shortDateFormat).capitalize()
            // MessageFormat fills the booking_diners pattern with coupon.diners; for example, a
            // {0} placeholder becomes 4 for four diners.
            people.text = MessageFormat.format(getString(R.string.booking_diners), coupon.diners)
        }
    }

    /**
     * Implemented by the adapter's owner; each method receives the coupon bound to the row whose
     * button was tapped.
     */
    interface Listener {
        fun onSeeCouponClicked(coupon: Coupon)
        fun onSeeDirectionsClicked(coupon: Coupon)
        fun onShareCouponClicked(coupon: Coupon)
    }
}
