/*
 * Signs a user in through the sign-in service and converts the response's signIn payload into a
 * user, which the observable emits. As part of that mapping, it schedules the session work on the
 * main thread: it stores the API token and the customer, refreshes favorites, tells the user
 * manager, and posts a UserObtained event on the bus.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.FavoritesManager
import com.fentabex.redo.data.UserManager
import com.fentabex.redo.data.api.SignInService
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.GraphQLUser
import com.fentabex.redo.rx.OnlyErrorObserver
import com.fentabex.redo.utils.ThreadUtils
import com.fentabex.redo.utils.UserPreferences
import com.squareup.otto.Bus
import rx.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SignInRepository @Inject constructor(
    private val signInService: SignInService,
    private val userPreferences: UserPreferences,
    private val favoritesManager: FavoritesManager,
    private val userManager: UserManager,
    private val bus: Bus
) : Repository<GraphQLUser, SignInRepository.SignInParams>("SignIn",userPreferences) {
    /**
     * The primary constructor is private, so callers must pick one of two shapes. One is email and
     * password, with a null Facebook token. The other is a Facebook token, with null email and
     * password.
     */
    class SignInParams private constructor(val email: String?, val password: String?, val facebookToken: String?) {
        constructor(email: String, password: String) : this(email, password, null)
        constructor(facebookToken: String) : this(null, null, facebookToken)
    }

    override fun executeAndReturnObservable(params: SignInParams): Observable<GraphQLUser> {
        return signInService.signIn(params)
                .map { it.signIn }
                .map {
                    val user = it.toUser()

                    // Persist the session and notify listeners on the main thread.
                    ThreadUtils.runOnMainThread {
                        userPreferences.storeLoginToken(it.redoApiToken)
                        userPreferences.storeCustomer(user.toCustomer())
                        // Subscribing is what starts the favorites fetch. Its items are discarded,
                        // and only errors reach this observer.
                        favoritesManager.favorites()
                                .subscribe(object : OnlyErrorObserver<List<GraphQLRestaurant>>() {
                                    // Failures while refreshing favorites are ignored.
                                    override fun onError(e: Throwable) {
                                    }
                                })
                        userManager.onLogin(user)
                        bus.post(UserManager.UserObtained(user))
                    }

                    user
                }
    }
}
