/*
 * Data class of a type, a selected flag and a string value.
 */
package com.fentabex.redo.tracking

data class FilterTogglePayload(
    val type: String,
    val selected: Boolean,
    val value: String
)
