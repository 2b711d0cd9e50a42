/*
 * Sends a content-error report for a restaurant to ReportContentErrorService through the inherited
 * getRequest path. The response type is Void?, so callers learn only whether the call completed or
 * failed.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.ReportContentErrorService
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import rx.Observable

class ReportContentErrorRepository @Inject constructor(private val reportContentErrorService : ReportContentErrorService,
                                                       userPreferences: UserPreferences
) : Repository<Void?, ReportContentErrorService.Request>("ReportContentError", userPreferences) {
    /**
     * The request object passes to the service unchanged.
     */
    override fun executeAndReturnObservable(key: ReportContentErrorService.Request): Observable<Void?> {
        return reportContentErrorService.reportContentError(key)
    }

    /**
     * Packs the restaurant id, reason and optional description into a Request and hands it to the
     * inherited getRequest.
     */
    fun getRequest(restaurantId: Int, reason: String, description: String?): Observable<Void?> {
        return getRequest(ReportContentErrorService.Request(restaurantId, reason, description))
    }
}
