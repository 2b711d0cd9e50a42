package com.fentabex.redo.data.api.response

import com.fentabex.redo.model.PhotoAvailableVersions
import com.fentabex.redo.model.PhotoConfig
import java.io.Serializable

/**
 * The photo URL template of the configuration, with %{version_name}, %{bucket_id} and %{name}
 * placeholders (see model.Photo).
 */
data class GraphQLPhotoConfig(
    val url: String
) : Serializable {

    /**
     * The configuration names only the template, so the version names Photo fills in are the
     * fixed ones below.
     */
    fun toMapiModel(): PhotoConfig = PhotoConfig(url, PhotoAvailableVersions(
        MOBILE_HEADER,
        SQUARE,
        SQUARE_HD,
        FULL_SIZE,
        MOBILE_HEADER_648_820))

    companion object {
        const val MOBILE_HEADER = "mobile_header"
        const val SQUARE = "square"
        const val SQUARE_HD = "square_hd"
        const val FULL_SIZE = "full_size"
        const val MOBILE_HEADER_648_820 = "mobile_header_648_820"
    }
}
