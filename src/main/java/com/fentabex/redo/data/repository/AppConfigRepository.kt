/*
 * Thin wrapper that fetches configurations from ConfigurationsService with no request parameters.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.ConfigurationsService
import javax.inject.Inject
import rx.Observable

class AppConfigRepository @Inject constructor(private val configurationsService : ConfigurationsService){

    /**
     * Each call passes an empty map, so no parameters are ever sent.
     */
    fun get() : Observable<ConfigurationsService.Response>  = configurationsService.getConfigurations(mapOf())

}
