/*
 * Holds country data from the GraphQL API, and toMapiModel turns it into the app's Country model,
 * regions included.
 */
package com.fentabex.redo.data.api.response

import com.fentabex.redo.model.Country
import java.io.Serializable

data class GraphQLCountry(
    val name: String,
    val code: String,
    val url: String,
    val locale: String,
    val currency: String,
    val timezone: String,
    val theForkStatus: String,
    val flagImageUrl: String,
    val priceRanges: List<PriceRange>,
    val regions: List<GraphQLRegion>,
) : Serializable {
    /**
     * Builds a fresh Country by copying fields one by one; url and priceRanges are not copied.
     */
    fun toMapiModel(): Country {
        return Country().apply {
            // Inside apply, plain or this-qualified names set the new Country, and
            // this@GraphQLCountry reads from the source.
            code = this@GraphQLCountry.code
            name = this@GraphQLCountry.name
            this.currency = this@GraphQLCountry.currency
            flag_image_url = this@GraphQLCountry.flagImageUrl
            locale = this@GraphQLCountry.locale
            // The country's timezone is passed into each region's conversion.
            regions = this@GraphQLCountry.regions.map { it.toMapiModel(this@GraphQLCountry.timezone) }
            this.theForkStatus = this@GraphQLCountry.theForkStatus
        }
    }
}
