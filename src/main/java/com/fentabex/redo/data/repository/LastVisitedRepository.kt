/*
 * Exposes the last visited restaurants held by LastVisitedManager through the common Repository
 * interface.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.LastVisitedManager
import com.fentabex.redo.data.api.response.LastVisitedRestaurant
import com.fentabex.redo.utils.UserPreferences

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable

@Singleton
class LastVisitedRepository @Inject constructor(
    private val lastVisitedManager: LastVisitedManager,
    userPreferences: UserPreferences
) : Repository<List<LastVisitedRestaurant>, String>("LastVisited", userPreferences) {

    /**
     * The parameter is ignored, and the result is the manager's own observable, returned as is.
     */
    override fun executeAndReturnObservable(nothing: String): Observable<List<LastVisitedRestaurant>> {
        return lastVisitedManager.lastVisitedRestaurants
    }

}
