/*
 * Same shape as LoveSeekerBundle: it forwards title to GraphQLBundle and keeps its own type
 * string.
 */
package com.fentabex.redo.data.api.response

class Loyalty(title: String, val type: String) : GraphQLBundle(title)
