package com.fentabex.redo.data.api.response

import java.io.Serializable

/**
 * Per country code, the prices a reviewer can pick as what a meal cost, in that country's
 * currency.
 */
data class GraphQLPriceConfiguration(
    val ar: List<Int> = emptyList(),
    val br: List<Int> = emptyList(),
    val cl: List<Int> = emptyList(),
    val co: List<Int> = emptyList(),
    val mx: List<Int> = emptyList(),
    val pe: List<Int> = emptyList(),
    val uy: List<Int> = emptyList()
) : Serializable
