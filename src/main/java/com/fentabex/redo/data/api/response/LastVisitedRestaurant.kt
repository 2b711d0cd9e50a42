/*
 * Serializable record of a restaurant, with its two ids, name, photo and last access time.
 */
package com.fentabex.redo.data.api.response

import java.io.Serializable
import java.util.Date

data class LastVisitedRestaurant(val id: String, val internalId: Int, val name: String, val photo: String, val lastAccessTime: Date) : Serializable
