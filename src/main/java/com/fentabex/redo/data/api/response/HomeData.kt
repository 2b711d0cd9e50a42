/*
 * Serializable holder for the list of bundles; subclasses of GraphQLBundle may appear in it.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

data class HomeData(val bundles: List<GraphQLBundle>) : Serializable
