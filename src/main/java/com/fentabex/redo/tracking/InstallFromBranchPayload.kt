/*
 * Holds one feature string, which is empty when omitted but can be explicitly null.
 */
package com.fentabex.redo.tracking

data class InstallFromBranchPayload(
  val feature: String? = ""
)
