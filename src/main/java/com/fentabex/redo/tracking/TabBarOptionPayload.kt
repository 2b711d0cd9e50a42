/*
 * Wraps a single tabName string in a data class compared by value.
 */
package com.fentabex.redo.tracking

data class TabBarOptionPayload(
    val tabName: String
)
