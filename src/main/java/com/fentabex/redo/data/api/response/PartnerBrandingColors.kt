/*
 * Serializable partner branding data holding a single optional text value.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class PartnerBrandingColors(
        val text: String?
) : Serializable
