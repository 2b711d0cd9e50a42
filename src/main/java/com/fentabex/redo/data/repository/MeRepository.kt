/*
 * Fetches the current user from MeService and stores their notification channels in preferences
 * along the way.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.MeService
import com.fentabex.redo.data.api.response.GraphQLUser
import com.fentabex.redo.utils.UserPreferences

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable

@Singleton
class MeRepository @Inject constructor(
    private val meService: MeService,
    val userPreferences: UserPreferences
) : Repository<GraphQLUser, String>("MeService", userPreferences) {

    /**
     * The parameter is ignored. Channels are stored before mapping. When me is null, null is
     * stored and the emitted user is null.
     */
    override fun executeAndReturnObservable(unusedParam: String): Observable<GraphQLUser> {
        return meService.getMe(emptyMap())
            .doOnNext { response ->
                val me = response.me
                userPreferences.storeCommunicationChannels(me?.notificationChannels())
            }
            .map { myResponse -> myResponse.me?.user }
    }
}
