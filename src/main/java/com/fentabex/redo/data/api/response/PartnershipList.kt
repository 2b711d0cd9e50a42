/*
 * CollectionSet whose collections are the partnerships list itself, tagged by the
 * list_of_partnerships type constant.
 */
package com.fentabex.redo.data.api.response

data class PartnershipList(
        override val title: String,
        val partnerships: List<Collection>
) : CollectionSet(title) {

    override val collections: List<Collection> = partnerships

    companion object {
        const val TYPE = "list_of_partnerships"
    }

}
