/*
 * Works out which variant of an A/B experiment the user sees and reports the stored choices.
 * Lookups go through ExperimentsRepository. A variant that is already persisted wins. Otherwise
 * one is chosen and, when the repository allows it, saved and announced on the Otto bus. So
 * calling variantFor, execute or newVariantForCheckoutExperiment can write preferences and post an
 * event.
 */
package com.fentabex.redo.utils

import com.fentabex.redo.data.api.response.Experiment
import com.fentabex.redo.data.config.ExperimentResult
import com.fentabex.redo.data.config.VariantNotFoundException
import com.squareup.otto.Bus
import javax.inject.Inject

class ExperimentsManager @Inject constructor(
        val repository: ExperimentsRepository,
        val bus: Bus) {

    interface Listener {
        fun onControlVariant()
        fun onNewVariant()
    }

    fun execute(experimentName: String, listener: Listener) = execute(repository.find(experimentName), listener)

    /**
     * Calls the listener method that matches the resolved variant. A value equal to neither the
     * control nor the new variant throws VariantNotFoundException.
     */
    fun execute(experiment: Experiment, listener: Listener) {
        when (variantFor(experiment)) {
            experiment.controlVariant -> listener.onControlVariant()
            experiment.newVariant -> listener.onNewVariant()
            else -> throw VariantNotFoundException(experiment.name, variantFor(experiment))
        }
    }

    fun getResults(): List<ExperimentResult> = getResults(repository.experiments)

    /**
     * Only experiments with a stored key are reported, and a null list gives an empty one.
     */
    fun getResults(experiments: List<Experiment>?): List<ExperimentResult> =
            experiments
                    ?.filter { repository.isPersisted(it.name) }
                    ?.map { ExperimentResult(it.name, repository.readVariant(it.name)) }
                    ?: emptyList()

    fun chosenExperiments(): List<String> = chosenExperiments(getResults())

    /**
     * Drops results with a null or empty variant and tags the rest as name-variant, for example
     * checkout_in_place-new_checkout.
     */
    fun chosenExperiments(results: List<ExperimentResult>) = results
            .filter { it.chosenVariant?.isNotEmpty() == true }
            .map { "${it.experimentName}-${it.chosenVariant}" }

    /**
     * find throws ExperimentNotFoundException when this experiment is not in the configuration.
     */
    fun newVariantForCheckoutExperiment(): Boolean = variantFor(CHECKOUT_IN_PLACE) == "new_checkout"

    fun variantFor(experimentName: String) = variantFor(repository.find(experimentName))

    fun variantFor(experiment: Experiment): String =
            when {
                // Inactive experiments always resolve to the winning variant, which must be
                // non-null here or the call throws.
                experiment.isInactive -> experiment.winningVariant!!
                else -> {
                    val variant = repository.readVariant(experiment.name) ?: repository.chooseVariant(experiment)
                    when {
                        // canSave is false once the key exists, so the save and the
                        // OnVariantChosen event happen only when a choice is first stored.
                        repository.canSave(experiment) -> {
                            repository.saveVariant(experiment.name, variant)
                            bus.post(OnVariantChosen())
                            variant
                        }
                        else -> variant
                    }
                }
            }

    companion object {
        const val CHECKOUT_IN_PLACE = "checkout_in_place"
    }
}
