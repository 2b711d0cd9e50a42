/*
 * Holds a type and a slug, both required non-null strings, compared by value.
 */
package com.fentabex.redo.tracking

data class RemoveFilterPayload(
  val type: String,
  val slug: String
)
