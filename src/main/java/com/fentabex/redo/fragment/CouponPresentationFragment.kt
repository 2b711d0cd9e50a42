/*
 * Builds the coupon detail screen for one restaurant benefit from the arguments that newInstance
 * packs. The screen has a toolbar close action, redeem and share buttons, a list of terms, a title
 * and subtitle, optional hours and price, and an availability badge. Each click handler sends a
 * tracking event before it acts. Redeem passes the benefit to the host's Listener, and close hands
 * off to the activity's back handling. The fragment must be created through newInstance, because
 * onCreateView expects all three argument keys to be present.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.extension.changeImageColor
import com.fentabex.redo.extension.onlyDateString
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.fragment.base.BaseInteractiveFragment
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.shareCouponText
import com.fentabex.redo.utils.UserPreferences
import java.util.Date
import javax.inject.Inject

class CouponPresentationFragment : BaseInteractiveFragment<CouponPresentationFragment.Listener>() {

    companion object {

        const val SLUG = "SLUG"
        const val RESTAURANT_NAME = "RESTAURANT_NAME"
        const val BENEFIT = "BENEFIT"

        fun newInstance(restaurant: GraphQLRestaurant,
                        benefit: Benefit): CouponPresentationFragment {
            val couponPresentationFragment = CouponPresentationFragment()
            val arguments = Bundle()
            // The restaurant id is stored under the SLUG key, and onCreateView reads it back as
            // restaurantId for tracking and for both share links.
            arguments.putString(SLUG, restaurant.id)
            arguments.putString(RESTAURANT_NAME, restaurant.name)
            // Benefit is stored as a Serializable and is cast back to Benefit in onCreateView.
            arguments.putSerializable(BENEFIT, benefit)
            couponPresentationFragment.arguments = arguments

            return couponPresentationFragment
        }
    }

    @Inject lateinit var deviceUtils: DeviceUtils
    @Inject lateinit var trackingUtils: TrackingUtils

    interface Listener {
        fun onRedeemCoupon(benefit: Benefit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_coupon_presentation, container, false)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // This requires arguments set by newInstance. A missing bundle fails at the `!!`, and a
        // missing key fails at the cast.
        val benefit = arguments!!.getSerializable(BENEFIT) as Benefit
        val restaurantId = arguments!!.getSerializable(SLUG) as String
        val restaurantName = arguments!!.getSerializable(RESTAURANT_NAME) as String

        toolbar.setTitleTextColor(ContextCompat.getColor(context!!, R.color.white))
        toolbar.title = getString(R.string.coupon_presentation_title)
        toolbar.setNavigationIcon(R.drawable.close_x_image)
        toolbar.setNavigationOnClickListener {
            // The close event is sent before the back press, so it is recorded even if the
            // fragment is torn down straight after.
            trackingUtils.sendEvent(TrackingEvent.PromotionTermsCloseSelect(restaurantSlug = restaurantId, benefit = benefit))
            activity?.onBackPressed()
        }

        view.findViewById<View>(R.id.redeem_button).setOnClickListener {
            trackingUtils.sendEvent(TrackingEvent.PromotionTermsContinueSelect(restaurantSlug = restaurantId, benefit = benefit))
            // The fragment only reports the choice, and the host listener decides what redeeming
            // does.
            listener.onRedeemCoupon(benefit)
        }

        view.findViewById<View>(R.id.share).setOnClickListener {
            trackingUtils.sendEvent(TrackingEvent.ShareCoupon(restaurantId = restaurantId,
                    attributable = Attributable.RESTAURANT_PROFILE))

            val shareSubject = context!!.getString(R.string.coupon_share_subject)
            // Two links are built for the same restaurant, an app-scheme link using the current
            // region's code and a web link using the region URL. For an id of abc, both end in
            // /restaurante/abc. A current region must be set, or the `!!` throws.
            val couponText = deviceUtils.shareCouponText(
                    context!!,
                    restaurantName,
                    benefit,
                    "fentabex://${userPreferences.currentRegion!!.code}/restaurante/$restaurantId",
                    "${userPreferences.fentabexRegionURL}/restaurante/$restaurantId"
            )

            deviceUtils.launchShare(context!!, couponText, shareSubject)
        }

        val shareImageView = view.findViewById<ImageView>(R.id.share_image)
        shareImageView.changeImageColor(R.color.dark_purple)

        val termsAndConditionsLayout = view.findViewById<LinearLayout>(R.id.terms_and_conditions)
        // Each term is inflated without attaching and then added in list order, giving one row per
        // term. An empty terms list leaves the layout with no rows.
        benefit.terms.forEach { term ->
            val termView = inflater.inflate(R.layout.item_coupon_presentation_term, termsAndConditionsLayout, false)
            val termTextView: TextView = termView.findViewById(R.id.term_text)
            termTextView.text = term
            termsAndConditionsLayout.addView(termView)
        }

        val benefitTitleTextView = view.findViewById<FontTextView>(R.id.benefit_title)
        benefitTitleTextView.text = benefit.title

        val benefitSubtitleTextView = view.findViewById<FontTextView>(R.id.benefit_subtitle)
        benefitSubtitleTextView.text = benefit.subtitle

        val benefitHourTextView = view.findViewById<TextView>(R.id.benefit_hours)
        // The hours row appears only when hours exist, with from and to filled into the
        // valid_time_range format.
        if (benefit.hours != null) {
            benefitHourTextView.text = getString(R.string.valid_time_range,
                    benefit.hours.from,
                    benefit.hours.to)
            benefitHourTextView.setVisible(true)
        } else {
            benefitHourTextView.setVisible(false)
        }

        val benefitPriceTextView = view.findViewById<TextView>(R.id.benefit_price)
        // The price is shown only when the benefit asks for it, formatted through currencify.
        if (benefit.shouldShowPrice) {
            benefitPriceTextView.text = userPreferences.currencify(benefit.value)
            benefitPriceTextView.setVisible(true)
        } else {
            benefitPriceTextView.setVisible(false)
        }

        val couponAvailableBadgeLayout = view.findViewById<View>(R.id.badge_layout)
        // Redemption is checked against today's date string only, so a redemption on an earlier
        // day does not hide the badge today.
        val wasBenefitRedeemed = userPreferences.couponBenefitWasRedeemed(benefit.couponKey(),
                Date().onlyDateString())

        // The badge is shown only when the benefit is available and has not yet been redeemed
        // today.
        couponAvailableBadgeLayout.setVisible(benefit.available() && !wasBenefitRedeemed)

        return view
    }
}
