package com.fentabex.redo.data.api.response

import java.io.Serializable

/**
 * One value of a search facet (a zone, cuisine, style or price): slug is what searches send, name
 * is what the user sees, count is how many restaurants have it (0 when not known). Facets are
 * equal when all three are.
 */
data class GraphQLFacet(
    val slug: String,
    val name: String,
    val count: Int
) : Serializable
