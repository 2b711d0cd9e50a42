/*
 * Groups accepted credit and debit card names with a cash-only flag; every field may be null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class RestaurantPaymentMethods(
    val creditCards: List<String>?,
    val debitCards: List<String>?,
    val cashOnly: Boolean?
) : Serializable
