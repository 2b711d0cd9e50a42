/*
 * Wraps a HashMap of string attributes; the reference is fixed, but its entries stay mutable.
 */
package com.fentabex.redo.tracking

import java.util.HashMap

data class PushNotificationsPayload(
  val attributes: HashMap<String, String>
)
