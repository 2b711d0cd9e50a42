/*
 * Base type for the bundles in a response; Jackson reads the JSON "type" property to pick which
 * subclass to build.
 */
package com.fentabex.redo.data.api.response

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * A bundle with no type property is decoded as a Collection.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "type",
    include = JsonTypeInfo.As.PROPERTY,
    defaultImpl = Collection::class,
)
/**
 * Coupons uses its own TYPE constant, so the name in this mapping and the name in that class stay
 * the same.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "collection", value = Collection::class),
    JsonSubTypes.Type(name = "list_of_collections", value = CollectionList::class),
    JsonSubTypes.Type(name = "list_of_partnerships", value = PartnershipList::class),
    JsonSubTypes.Type(name = Coupons.TYPE, value = Coupons::class)
)
open class GraphQLBundle(
    open val title: String,
) : Serializable
