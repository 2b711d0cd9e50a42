/*
 * Serializable config holding a minimum version number and an optional experiment list.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class AndroidConfig(
  val minVersion: Int,
  val experiments: List<Experiment>?
) : Serializable
