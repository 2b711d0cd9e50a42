/*
 * A titled CollectionSet whose collections list is given straight to the constructor.
 */
package com.fentabex.redo.data.api.response

data class CollectionList(
        override val title: String,
        override val collections: List<Collection>
) : CollectionSet(title) {

    companion object {
        const val TYPE = "list_of_collections"
    }
}
