/*
 * Declares a Retrofit POST to /graphql that loads the app configuration and every country with its
 * regions in one query. Response converts the GraphQL photo config and country models into the
 * model package's types. It also offers lookups that pair each region with the country that owns
 * it.
 */
package com.fentabex.redo.data.api

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fentabex.redo.data.api.annotations.GraphQLQuery
import com.fentabex.redo.data.api.response.Config
import com.fentabex.redo.data.api.response.GraphQLCountry
import com.fentabex.redo.model.Country
import com.fentabex.redo.model.PhotoConfig
import com.fentabex.redo.model.Region
import com.fentabex.redo.model.RegionWithCountry
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface ConfigurationsService {

  data class ResponseWrapper(val data: Response)

  data class Response(
      val config: Config,
      val countries: List<GraphQLCountry>
  ) {
    /**
     * Computed once, when the Response is constructed, from config.photoConfig; JsonIgnore keeps
     * Jackson from treating it as a JSON property.
     */
    @JsonIgnore
    val mapiPhotoConfig: PhotoConfig = config.photoConfig.toMapiModel()

    /**
     * Finds the first country holding a region with this code, converts it, then looks the region
     * up again in the converted country. If either step finds no match, !! throws
     * NullPointerException, for example on an unknown region code.
     */
    fun getRegionWithCountry(regionCode: String): RegionWithCountry {
      val country: Country = countries.firstOrNull { it.regions.any { it.code == regionCode } }!!.toMapiModel()
      val region: Region = country.regions.firstOrNull { it.code == regionCode }!!
      return RegionWithCountry(region, country)
    }

    /**
     * Converts each country, pairs each of its regions with it, then flattens. Two countries with
     * 3 and 2 regions give 5 entries, ordered by country and then by region.
     */
    fun getRegionsWithCountry(): List<RegionWithCountry> {
      return countries.map { it.toMapiModel() }
          .map { country -> country.regions.map { RegionWithCountry(it, country) } }
          .flatten()
    }
  }

  @GraphQLQuery("""
    query Android_GetConfigurations_V2 {
      config {
        passportRestaurants
        photoConfig {
          url
        }
        android {
          minVersion
          experiments {
            name
            winningVariant
            controlVariant
            newVariant
            regions
          }
        }
        priceConfig {
          ar
          br
          cl
          co
          mx
          pe
          uy
        }
      }
      countries {
        name
        code
        url
        locale
        currency
        timezone
        theForkStatus
        flagImageUrl
        priceRanges {
          to
          from
        }
        regions {
          code
          name
          phone
          enabled
          hasDiscount
          defaultDiscountTerms
          coordinates
          url
          loyaltyPrizes {
            id
            value
            type
            points
            description
          }
          loyaltyActions {
            type
            progress
            status
            points
          }
          loyaltyEnabled
          lunchStarts
          lunchEnds
          dinnerStarts
          dinnerEnds
        }
      }
    }
  """)
  /**
   * mockBody is sent as the request body; the query declares no variables.
   */
  @POST("/graphql")
  fun getConfigurations(
      @Body mockBody: Map<String, String>
  ): Observable<Response>
}
