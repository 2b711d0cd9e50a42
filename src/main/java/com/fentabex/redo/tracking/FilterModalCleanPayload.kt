/*
 * Data class wrapping one type string; equal when the strings match.
 */
package com.fentabex.redo.tracking

data class FilterModalCleanPayload(val type: String)
