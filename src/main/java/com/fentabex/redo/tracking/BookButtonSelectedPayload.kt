/*
 * Records a slug, whether benefits exist, and an attributable string.
 */
package com.fentabex.redo.tracking

data class BookButtonSelectedPayload(
        val slug: String,
        val hasBenefits: Boolean,
        val attributable: String)
