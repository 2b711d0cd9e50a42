/*
 * Serializable prize whose restaurants list defaults to empty; as a plain class, not a data class,
 * equality is by reference.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class LoyaltyPrize(
        val id: String,
        val value: Int,
        val type: String,
        val description: String,
        val points: Int,
        val restaurants: List<GraphQLRestaurant> = emptyList()
) : Serializable {

    /**
     * Each flag is set once at construction by exact, case-sensitive match, so "discount" makes
     * only isDiscount true, while "Discount" leaves all three false.
     */
    val isExperience: Boolean = type == TYPE_EXPERIENCE
    val isDiscount: Boolean = type == TYPE_DISCOUNT
    val isVoucher: Boolean = type == TYPE_VOUCHER

    companion object {
        private const val TYPE_DISCOUNT = "discount"
        private const val TYPE_EXPERIENCE = "experience"
        private const val TYPE_VOUCHER = "voucher"
    }

}
