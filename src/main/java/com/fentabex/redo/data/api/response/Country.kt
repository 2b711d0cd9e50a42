/*
 * Serializable pair of currency and country code; either may be null.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class Country(
        val currency: String? = null,
        val code: String? = null

) : Serializable {

    /**
     * Copies currency and code from the model Country.
     */
    constructor(country: com.fentabex.redo.model.Country) : this(country.currency, country.code)
}
