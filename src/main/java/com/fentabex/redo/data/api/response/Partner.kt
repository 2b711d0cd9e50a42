/*
 * Serializable partner record: name, logo photo and optional branding colors.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class Partner(
        val name: String,
        val logo: Photo,
        val brandingColors: PartnerBrandingColors?
) : Serializable
