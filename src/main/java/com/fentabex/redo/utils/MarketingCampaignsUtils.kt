/*
 * Keeps the marketing link that opened the app and turns its campaign query parameters into
 * tracking data. saveMarketingUrl holds the Uri in memory for the per-field getters, and also
 * stores its text with the current analytics session id in ComplexPreferences.
 * getMarketingCampaigns returns that stored text only while the session id still matches.
 * applinksPayload handles incoming links: it chooses a payload by the link text and, for marketing
 * links, saves the link first so the getters have something to read. params rebuilds a query
 * string from any Uri without touching stored state.
 */
package com.fentabex.redo.utils

import android.net.Uri
import com.fentabex.redo.trackers.AmplitudeTracker
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, the in-memory link set by saveMarketingUrl is shared by every class that injects
 * this one, for the life of the process.
 */
@Singleton
class MarketingCampaignsUtils @Inject constructor(private val complexPreferences: ComplexPreferences) {

    /**
     * Only saveMarketingUrl sets this, and it is never reloaded from preferences, so in a new
     * process the getters return empty strings until a link is saved again, even while preferences
     * still hold a URL.
     */
    private var data: Uri? = null

    fun getMarketingCampaigns() : String? {
        val marketingUrl = complexPreferences.getObject(MARKETING_URL, String::class.java)
        return if (isCurrentSession() && marketingUrl != null) {
            marketingUrl
        } else null
    }

    /**
     * The stored session id stays, but getMarketingCampaigns still returns null because its URL
     * check fails.
     */
    fun removeMarketingURL() {
        complexPreferences.removeKey(MARKETING_URL)
    }

    fun saveMarketingUrl(data: Uri) {
        this.data = data
        complexPreferences.putObject(MARKETING_URL, data.toString())
        // The session id is captured at save time, and isCurrentSession later compares the live id
        // against it.
        complexPreferences.putObject(AMPLITUDE_SESSION, AmplitudeTracker.getAmplitudeSessionId())
    }

    /**
     * Each entry pairs the standard parameter name with the app's own name, and the app's name
     * wins when a link carries both.
     */
    enum class RedoKey(val utmKey: String, val redoKey: String) {
        SOURCE("utm_source", "redomkt_source"),
        MEDIUM("utm_medium", "redomkt_medium"),
        NETWORK("utm_network", "redomkt_google_network"),
        MATCH_TYPE("utm_matchtype", "redomkt_matchtype"),
        PLACEMENT("utm_placement", "redomkt_placement"),
        KEYWORD("utm_keyword", "redomkt_keyword"),
        AD_POSITION("utm_adposition", "redomkt_adposition"),
        CREATIVE("utm_creative", "redomkt_creative"),
        CAMPAIGN_ID("utm_campaignid", "redomkt_campaignid"),
        CAMPAIGN("utm_campaign", "redomkt_campaign"),
        ADGROUP_ID("utm_adgroupid", "redomkt_adgroupid"),
        PLATFORM("utm_platform", "redomkt_platform"),
        TRACKING_ID("tracking_id", "mat_tracking_id")
    }

    /**
     * Example: for ?utm_source=x&redomkt_source=y&redomkt_medium=z the result is
     * utm_source=y&utm_medium=z. Entries follow enum order, output always uses the standard names,
     * and blank values are left out. Each value is looked up twice, once in the filter and once
     * for the text.
     */
    fun params(uri: Uri) : String =
        RedoKey
            .values()
            .filter { valueForRedoKey(it, uri).isNotBlank() }
            .joinToString(separator = "&") { "${it.utmKey}=${valueForRedoKey(it, uri)}" }


    fun applinksPayload(data: Uri, restaurantId: String): TrackingConstants.AppLinkPayload? =
        when {
            // This is checked before the marketing prefix, so a link containing both substrings
            // gets the payload with empty fields and is not saved.
            data.toString().contains(APPLINK_URL_PREFIX) ->
                TrackingConstants.AppLinkPayload(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    restaurantId
                )
            // Saving must come first because the getters read this.data, which would otherwise
            // still hold the previous link or null.
            data.toString().contains(FENTABEX_URL_PREFIX) -> {
                saveMarketingUrl(data)
                TrackingConstants.AppLinkPayload(
                    source(),
                    medium(),
                    network(),
                    matchtype(),
                    placement(),
                    keyword(),
                    adposition(),
                    creative(),
                    campaign(),
                    campaignId(),
                    adgroupId(),
                    restaurantId
                )
            }
            else -> null
        }

    fun source(): String =  valueForKey(RedoKey.SOURCE.redoKey, RedoKey.SOURCE.utmKey)

    fun medium(): String = valueForKey(RedoKey.MEDIUM.redoKey, RedoKey.MEDIUM.utmKey)

    fun network(): String {
        val value = valueForKey(RedoKey.NETWORK.redoKey, RedoKey.NETWORK.utmKey)
        return if (value != "") value else valueForKey(RedoKey.NETWORK.redoKey, RedoKey.NETWORK.utmKey)
    }

    fun matchtype(): String = valueForKey(RedoKey.MATCH_TYPE.redoKey, RedoKey.MATCH_TYPE.utmKey)

    fun placement(): String = valueForKey(RedoKey.PLACEMENT.redoKey, RedoKey.PLACEMENT.utmKey)

    fun keyword(): String = valueForKey(RedoKey.KEYWORD.redoKey, RedoKey.KEYWORD.utmKey)

    fun adposition(): String = valueForKey(RedoKey.AD_POSITION.redoKey, RedoKey.AD_POSITION.utmKey)

    fun creative(): String = valueForKey(RedoKey.CREATIVE.redoKey, RedoKey.CREATIVE.utmKey)

    fun campaignId(): String = valueForKey(RedoKey.CAMPAIGN_ID.redoKey, RedoKey.CAMPAIGN_ID.utmKey)

    fun campaign(): String = valueForKey(RedoKey.CAMPAIGN.redoKey, RedoKey.CAMPAIGN.utmKey)

    fun adgroupId(): String = valueForKey(RedoKey.ADGROUP_ID.redoKey, RedoKey.ADGROUP_ID.utmKey)

    fun platform(): String = valueForKey(RedoKey.PLATFORM.redoKey, RedoKey.PLATFORM.utmKey)

    /**
     * Reads the given Uri rather than the stored one, so params works on any link.
     */
    private fun valueForRedoKey(redoKey: RedoKey, uri: Uri) =
        uri.getQueryParameter(redoKey.redoKey) ?: uri.getQueryParameter(redoKey.utmKey) ?: ""


    /**
     * Gives an empty string when no link has been saved or when neither key is present.
     */
    private fun valueForKey(redoKey: String, standardKey: String) =
         this.data?.getQueryParameter(redoKey) ?: this.data?.getQueryParameter(standardKey) ?: ""

    /**
     * False when no session id has been stored yet.
     */
    private fun isCurrentSession(): Boolean {
        val currentSessionId = complexPreferences.getObject(AMPLITUDE_SESSION, Long::class.java)
        return currentSessionId != null && currentSessionId == AmplitudeTracker.getAmplitudeSessionId()
    }

    companion object {
        /**
         * Both prefixes are matched as plain substrings anywhere in the link text, not as host or
         * path.
         */
        private const val FENTABEX_URL_PREFIX = "fentabex."
        private const val APPLINK_URL_PREFIX = "app_links"
        private const val MARKETING_URL = "MARKETING_URL"
        private const val AMPLITUDE_SESSION = "AMPLITUDE_SESSION"
    }
}
