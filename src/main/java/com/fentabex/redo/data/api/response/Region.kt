/*
 * Serializable region; the model-based constructor copies code and name and sets url to an empty
 * string.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class Region(
        val code: String? = null,
        val name: String? = null,
        val url: String? = null
) : Serializable {

    constructor(region: com.fentabex.redo.model.Region) : this(
            code = region.code,
            name = region.name,
            url = ""
    )
}
