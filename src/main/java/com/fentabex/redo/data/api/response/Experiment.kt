package com.fentabex.redo.data.api.response

import java.io.Serializable

/**
 * Model that represents an experiment result
 * If [winningVariant] is not empty it means this experiment has finished and the winning variant has been defined
 * If [winningVariant] is empty (or null) it means this experiment is ongoing.
 * @param regions If null or empty the experiment runs on all regions, otherwise it's only enabled for the regions having code within the list.
 */
data class Experiment(
    val name: String,
    val winningVariant: String?,
    val controlVariant: String,
    val newVariant: String,
    val regions: List<String>?
) : Serializable {
    /**
     * A blank winning variant counts as ongoing, the same as null.
     */
    val isActive = winningVariant.isNullOrBlank()
    val isInactive = !isActive
    /**
     * Null or empty regions enable every region, even a null code; otherwise a null code is never
     * enabled.
     */
    fun isEnabledForRegion(regionCode: String?) = regions.isNullOrEmpty() || (regionCode != null && regions.contains(regionCode))
    fun isDisabledForRegion(regionCode: String?) = !isEnabledForRegion(regionCode)
}
