/*
 * An Action that holds a RestaurantActionSource and a nullable, settable from value.
 */
package com.fentabex.redo.list.action

class FollowRestaurantAction(val source: RestaurantActionSource) : Action {
  var from: String? = null
}
