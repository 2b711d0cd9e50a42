/*
 * Records which variant an experiment chose, or null when no variant is set.
 */
package com.fentabex.redo.data.config

import java.io.Serializable

data class ExperimentResult (
    val experimentName: String,
    val chosenVariant: String?
): Serializable
