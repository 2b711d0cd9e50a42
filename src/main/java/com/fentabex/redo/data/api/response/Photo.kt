/*
 * API photo backed by one URL: each size-specific getter ignores the config and returns that URL,
 * and the name and bucket ID are the URL too.
 */
package com.fentabex.redo.data.api.response

import com.fentabex.redo.model.PhotoConfig
import com.fentabex.redo.model.Photo as BasePhoto

import java.io.Serializable

data class Photo(val url: String) : BasePhoto(null, null, null), Serializable {

    override fun getName(): String = url
    override fun getBucketId(): String = url

    override fun getFullSize(config: PhotoConfig) = url
    override fun getSquaredUrl(config: PhotoConfig) = url
    override fun getSquaredHdUrl(config: PhotoConfig) = url
    override fun getMobileHeaderUrl(config: PhotoConfig) = url
    override fun getMobileHeader648x820Url(config: PhotoConfig) = url
    /**
     * Always reports white as the main color.
     */
    override fun getMainHexColor(): String = "#ffffff"
}
