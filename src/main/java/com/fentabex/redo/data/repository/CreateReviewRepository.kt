/*
 * Submits a review answer for a restaurant visit through CreateReviewService, with the base
 * Repository named "CreateReview" driving executeAndReturnObservable.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.api.CreateReviewService
import com.fentabex.redo.utils.UserPreferences
import javax.inject.Inject
import rx.Observable

class CreateReviewRepository @Inject constructor(
    private val createReviewService: CreateReviewService,
    userPreferences: UserPreferences) : Repository<CreateReviewService.Response, CreateReviewService.Request>("CreateReview", userPreferences) {

    override fun executeAndReturnObservable(key: CreateReviewService.Request) =
            createReviewService.createAnswer(key)

    /**
     * RestaurantVisit takes the visit id first and the restaurant id second, so getRequest(12, 7,
     * answer) builds RestaurantVisit(7, 12). A null visitId is passed through as is.
     */
    fun getRequest(restaurantId: Int, visitId: Int?, answer: CreateReviewService.Answer): Observable<CreateReviewService.Response> = getRequest(CreateReviewService.Request(CreateReviewService.RestaurantVisit(visitId, restaurantId), answer))

}
