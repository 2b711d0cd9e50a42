/*
 * Serializable menu: a page count plus separate lists of thumbnail and full photos.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class Menu(
        val pages: Int,
        val thumbnails: List<Photo>,
        val photos: List<Photo>
) : Serializable
