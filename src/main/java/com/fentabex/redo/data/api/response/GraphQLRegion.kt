/*
 * Holds one region as received from the GraphQL API and converts it into the app's Region model,
 * adding a timezone the response does not carry.
 */
package com.fentabex.redo.data.api.response

import com.fentabex.redo.model.Region
import java.io.Serializable

data class GraphQLRegion(
        val code: String,
        val name: String,
        val phone: String?,
        val enabled: Boolean,
        val hasDiscount: Boolean,
        val defaultDiscountTerms: List<String>?,
        val coordinates: String,
        val loyaltyPrizes: List<LoyaltyPrize>?,
        val loyaltyActions: List<GraphQLLoyaltyAction>?,
        val loyaltyEnabled: Boolean,
        val lunchStarts: String?,
        val lunchEnds: String?,
        val dinnerStarts: String?,
        val dinnerEnds: String?,
        val url: String?
) : Serializable {

    /**
     * Passes name before code, unlike their declaration order. A null loyaltyActions list becomes
     * an empty list, and each action is converted by its own toMapiModel. The last two arguments
     * are always "" and false.
     */
    fun toMapiModel(timezone: String): Region = Region(
            name,
            code,
            timezone,
            coordinates,
            lunchStarts,
            lunchEnds,
            dinnerStarts,
            dinnerEnds,
            hasDiscount,
            defaultDiscountTerms,
            loyaltyPrizes,
            loyaltyEnabled,
            loyaltyActions?.map { action -> action.toMapiModel() } ?: emptyList(),
            "",
            false)

}
