/*
 * Models a serializable benefit response, deriving its kind flags once from the category,
 * benefitType, legacyType and partner name strings. compareTo and available() build on those
 * flags, and noBenefit is a shared instance that stands for no benefit.
 */
package com.fentabex.redo.data.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.fentabex.redo.extension.toDateWithTime
import java.io.Serializable
import java.util.Date

data class Benefit(
    val id: Int,
    val title: String,
    val subtitle: String,
    val description: String?,
    val category: String,
    val benefitType: String,
    val legacyType: String,
    val value: Int,
    val hours: BenefitHours?,
    val partner: Partner?,
    val terms: List<String>,
    val startsOn: String?,
    var endsOn: String?,
    val cost: String?,
    val loyaltyPrizeId: Int?,
    val cashOnly: Boolean = false,
    val includesDrinks: Boolean = false,
    private val available: Boolean = false,
    private val lastAvailableSlot: String?,
    // Named explicitly: the Kotlin module otherwise renames this property after isMenu.
    @JsonProperty("menu") val menu: Menu?,
    val listingTitle: String? = null,
    val listingSubtitle: String? = null,
    val availableWeekdays: String? = null

) : Serializable, Comparable<Benefit> {

    /**
     * Lazy so that building noBenefit does not read noBenefit before it is assigned; data-class
     * equality means any benefit with identical fields also matches.
     */
    val isNoBenefit by lazy { noBenefit == this }

    val isCampaign = legacyType == "CAMPAIGN"
    val isLoyalty = category == Category.LOYALTY.value
    val isHotDeal = category == Category.HOT_DEAL.value
    val isVoucher = category == "voucher"
    val isCoupon = category == Category.COUPON.value
    val isSantander = partner?.name == "Santander"
    val isFentabex = partner?.name == "Fentabex"
    val isMenu = benefitType == "fixed_price_menu"
    val isCombo = benefitType == "combo"
    val isQuantityDiscount = benefitType == "quantity_discount"

    val shouldHideDiners = isCombo || isQuantityDiscount
    val shouldShowPrice = isCombo

    fun listingTitle() = this.listingTitle ?: ""

    fun listingSubtitle() = this.listingSubtitle ?: ""

    fun couponKey(): String = "coupon-$id"

    /**
     * Parsed once at construction, and null when no slot string was sent.
     */
    val lastAvailableSlotDate: Date? = lastAvailableSlot?.toDateWithTime()

    fun hasAvailableWeekdays() = !availableWeekdays.isNullOrBlank()

    /**
     * In ascending order loyalty comes first and hot deals last, AMEX comes first between two site
     * partners, and all other pairs tie.
     */
    override fun compareTo(other: Benefit) =

        when {
            // Hot deal is checked first, so a hot deal against a loyalty benefit returns 1 and
            // sorts after it.
            isHotDeal -> if (other.isHotDeal) 0 else 1

            other.isHotDeal -> -1

            isLoyalty -> if (other.isLoyalty) 0 else -1

            other.isLoyalty -> 1

            category == Category.SITE_PARTNER.value && other.category == Category.SITE_PARTNER.value ->
                when {

                    // Two AMEX partners with values 10 and 20 give -1, so the lower value comes
                    // first.
                    partner?.name == "AMEX" -> if (other.partner?.name == "AMEX") value.compareTo(other.value) else -1

                    other.partner?.name == "AMEX" -> 1

                    else -> value.compareTo(other.value)
                }
            else -> 0
        }

    /**
     * A hot deal is available only while its last slot is after the current time, so it needs a
     * lastAvailableSlot.
     */
    fun available(): Boolean {
        return if (isHotDeal) {
            available &&
                lastAvailableSlotDate!!.time > System.currentTimeMillis()
        } else {
            available
        }
    }

    companion object {
        /**
         * Sentinel with id -1 and empty or null fields, which isNoBenefit compares against.
         */
        val noBenefit = Benefit(
            -1,
            "",
            "",
            "",
            "",
            "",
            "",
            0,
            null,
            null,
            listOf(),
            null,
            null,
            null,
            null,
            false,
            false,
            false,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Each value matches the raw category string in the response.
     */
    enum class Category(val value: String) {
        LOYALTY("loyalty"),
        COUPON("coupon"),
        HOT_DEAL("hot_deal"),
        SITE_PARTNER("site_partner")
    }
}
