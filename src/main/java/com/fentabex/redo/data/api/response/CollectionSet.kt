package com.fentabex.redo.data.api.response

/**
 * All kind of collections groups.
 */
abstract class CollectionSet(
        override val title: String
) : GraphQLBundle(title) {

    /**
     * Returns the current [Collection]s of [GraphQLRestaurant]s for this set.
     */
    abstract val collections: List<Collection>
}
