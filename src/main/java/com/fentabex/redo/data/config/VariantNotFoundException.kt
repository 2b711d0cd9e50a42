/*
 * Unchecked exception naming both the missing variant and its experiment.
 */
package com.fentabex.redo.data.config

class VariantNotFoundException(experimentName: String,
                               variant: String): RuntimeException("Variant '$variant' not found for experiment '$experimentName'")
