/*
 * Bundle subclass that passes title to the GraphQLBundle constructor and adds its own type string.
 */
package com.fentabex.redo.data.api.response

class LoveSeekerBundle(title: String, val type: String) : GraphQLBundle(title)
