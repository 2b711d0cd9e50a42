/*
 * Parking feature whose isEnabled also reports false when the value is "no_parking", even if the
 * base check passes.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class ParkingInfo(value: String?) : RestaurantFeature(value), Serializable {

    override fun isEnabled(): Boolean =
        super.isEnabled() && value != "no_parking"

}
