/*
 * WiFi is a restaurant feature that carries a single nullable value and can be serialized.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable

class WiFi(value: String?): RestaurantFeature(value), Serializable
