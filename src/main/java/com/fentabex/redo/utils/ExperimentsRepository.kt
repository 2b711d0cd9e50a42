/*
 * Holds the configured experiments and stores each user's chosen variant in a private
 * SharedPreferences file, keyed by experiment name. The experiment list and the user's region are
 * read once, at construction. ExperimentsManager builds its variant resolution on chooseVariant,
 * canSave and the read and save helpers.
 */
package com.fentabex.redo.utils

import android.content.Context
import android.content.SharedPreferences
import com.fentabex.redo.data.api.ConfigurationsService
import com.fentabex.redo.data.api.response.Experiment
import com.fentabex.redo.data.config.ExperimentNotFoundException
import com.fentabex.redo.model.Region
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExperimentsRepository @Inject constructor(
        config: ConfigurationsService.Response,
        userPreferences: UserPreferences,
        context: Context) {

    val sharedPreferences: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    val experiments: List<Experiment> = config.config.android.experiments ?: emptyList()
    /**
     * Stays null when no region is selected, and the region checks then receive a null code.
     */
    val currentRegion: Region? = if (userPreferences.hasSelectedRegion()) userPreferences.getCurrentRegion() else null

    fun find(name: String) = experiments.firstOrNull { it.name == name } ?: throw ExperimentNotFoundException(name)

    fun chooseVariant(experiment: Experiment): String =
            when {
                experiment.isInactive -> experiment.winningVariant!!
                // Experiments disabled for the region get the control variant. Otherwise a heads
                // toss picks the control and tails picks the new variant, about half each.
                experiment.isDisabledForRegion(currentRegion?.code) || Coin.flip() == Coin.Side.HEAD -> experiment.controlVariant
                else -> experiment.newVariant
            }

    fun readVariant(experimentName: String): String? = sharedPreferences.getString(experimentName, null)

    fun saveVariant(experimentName: String, chosenVariant: String) =
            sharedPreferences.edit().putString(experimentName, chosenVariant).apply()

    /**
     * Saving needs an active experiment that is enabled for the region and has no stored variant
     * yet.
     */
    fun canSave(experiment: Experiment): Boolean =
            experiment.isActive &&
                    experiment.isEnabledForRegion(currentRegion?.code) &&
                    !isPersisted(experiment.name)

    fun isPersisted(experimentName: String): Boolean = sharedPreferences.contains(experimentName)

    companion object {
        const val FILE_NAME = "REDO_AB_TESTING"
    }
}
