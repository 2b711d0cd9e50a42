/*
 * Serializable pairing of an internal restaurant ID with its availability data.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class RestaurantAvailability(val internalId: Int, val availability: Availability) : Serializable
