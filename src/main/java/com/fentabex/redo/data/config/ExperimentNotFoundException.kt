/*
 * Unchecked exception whose message quotes the name of the experiment that was not found.
 */
package com.fentabex.redo.data.config

class ExperimentNotFoundException(name: String): RuntimeException("Experiment not found: '$name'")
