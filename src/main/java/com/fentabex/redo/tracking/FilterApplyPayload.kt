/*
 * Data class pairing a type string and SearchParams with a mutable HashMap.
 */
package com.fentabex.redo.tracking

import com.fentabex.redo.model.SearchParams

import java.util.HashMap

data class FilterApplyPayload(
    val type: String,
    val searchParams: SearchParams,
    val newParams: HashMap<String, Any>
)
