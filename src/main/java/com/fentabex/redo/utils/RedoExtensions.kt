/*
 * Builds the share messages for coupons and converts a platform Location into the app's coordinate
 * model. Both share functions first build a Branch link that opens the deeplink path in the app
 * and falls back to defaultURL elsewhere. They then pick a localized string resource by the
 * benefit's kind and fill it with the restaurant name, benefit text and that link.
 */
package com.fentabex.redo.utils

import android.content.Context
import android.location.Location
import com.fentabex.redo.R
import com.fentabex.redo.data.api.model.LatitudeLongitude
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.extension.longFormattedDateWithoutNewline
import com.fentabex.redo.extension.toDate
import com.fentabex.redo.redodatelogic.DateUtils
import io.branch.referral.BranchShortLinkBuilder

// Device

fun DeviceUtils.shareGrantedCouponText(context: Context, coupon: Coupon, deeplink: String, defaultURL: String): String {
    // Chooses between the today and other-day strings, and only the other-day strings take the
    // formatted date.
    val isToday = DateUtils.isToday(coupon.date.toDate())
    val benefitTitle = coupon.benefit.listingTitle()
    val benefitSubtitle = coupon.benefit.listingSubtitle()
    val restaurantName = coupon.restaurant.name
    // setDefaultToLongUrl(true) gives a long link when a short one cannot be made. The ~feature
    // value tells the two share flows apart in link analytics.
    val grantedCouponShortUrl =
        BranchShortLinkBuilder(context)
            .addParameters("\$fallback_url", defaultURL)
            .addParameters("\$desktop_url", defaultURL)
            .addParameters("\$deeplink_path", deeplink)
            .addParameters("\$always_deeplink", false)
            .addParameters("~feature", "share-my-coupon")
            .setDefaultToLongUrl(true)
            .shortUrl
    val date = coupon.date.toDate().longFormattedDateWithoutNewline()
    // Quantity discounts are tested before combos, so a benefit flagged as both uses the quantity
    // texts. Example: a quantity discount for a later date fills
    // granted_coupon_discount_quantity_other_day with title and subtitle, restaurant name, date
    // and link, in that order.
    return when {
        coupon.benefit.isQuantityDiscount ->
            when {
                    isToday -> context.getString(
                            R.string.granted_coupon_discount_quantity_today,
                            "$benefitTitle $benefitSubtitle",
                            restaurantName,
                            grantedCouponShortUrl
                    ) else -> context.getString(
                            R.string.granted_coupon_discount_quantity_other_day,
                            "$benefitTitle $benefitSubtitle",
                            restaurantName,
                            date,
                            grantedCouponShortUrl
                    )
            }
        // Combo texts leave out the benefit title and subtitle.
        coupon.benefit.isCombo ->
            when {
                    isToday -> context.getString(
                            R.string.granted_coupon_combo_today,
                            restaurantName,
                            grantedCouponShortUrl
                    )
                    else -> context.getString(
                            R.string.granted_coupon_combo_other_day,
                            restaurantName,
                            date,
                            grantedCouponShortUrl
                    )
            }
        else ->
            when {
                // Plain discounts use only the title, without the subtitle.
                isToday -> context.getString(
                        R.string.granted_coupon_discount_today, benefitTitle,
                        restaurantName,
                        grantedCouponShortUrl
                )
                else -> context.getString(
                        R.string.granted_coupon_discount_other_day, benefitTitle,
                        restaurantName,
                        date,
                        grantedCouponShortUrl
                )
            }
    }
}


fun DeviceUtils.shareCouponText(context: Context, restaurant: String, benefit: Benefit, deeplink: String, defaultURL: String): String {
    val title = benefit.listingTitle()
    val subtitle = benefit.listingSubtitle()
    val couponShortUrl =
        BranchShortLinkBuilder(context)
            .addParameters("\$fallback_url", defaultURL)
            .addParameters("\$desktop_url", defaultURL)
            .addParameters("\$deeplink_path", deeplink)
            .addParameters("\$always_deeplink", false)
            .addParameters("~feature", "share-coupon")
            .setDefaultToLongUrl(true)
            .shortUrl
    // This text has no date, and every non-combo benefit, plain discounts included, uses the
    // quantity body with title and subtitle.
    return when {
        benefit.isCombo -> context.getString(R.string.coupon_share_combo_body, restaurant, couponShortUrl)
        else -> context.getString(R.string.coupon_share_discount_quantity_body, restaurant, "$title $subtitle", couponShortUrl)
    }
}

// Location

fun Location.toLatitudeLongitude(): LatitudeLongitude = LatitudeLongitude(
    this.latitude,
    this.longitude
)
