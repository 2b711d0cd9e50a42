/*
 * Immutable data holder for the details of one reservation, from restaurant and time through
 * diners, benefits and source fields, with a single check for loyalty benefits.
 */
package com.fentabex.redo.data.model

import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import java.io.Serializable
import java.util.Date
import java.util.UUID

/**
 * Java serialization of an instance also serializes restaurant and benefits, so those types must
 * be serializable as well. Note that attributable is a plain String here, not the Attributable
 * enum.
 */
data class PotentialReservation(val restaurant: GraphQLRestaurant,
                                val datetime: Date,
                                val date: String,
                                val time: String,
                                val diners: Int,
                                val benefits: List<Benefit> = listOf(),
                                val id: UUID?,
                                val attributable: String,
                                val attributableCampaign: String?,
                                val source: String?,
                                val customSearch: String?,
                                val points: Int?) : Serializable{

    /**
     * Returns true when at least one benefit has isLoyalty set, and false for the default empty
     * list.
     */
    fun hasLoyalty() = benefits.any { it.isLoyalty }

}
