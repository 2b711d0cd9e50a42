/*
 * Builds a reservation request from a pending reservation and a customer, and sends it through the
 * reservation service. Callers wrap their inputs in ReservationParams, pass them to getRequest to
 * get a Request, and executeAndReturnObservable sends that Request. When the user is logged in,
 * the user is refreshed after each response. ReservationParams derives its booking and customer
 * fields from its private inputs once, when it is built.
 */
package com.fentabex.redo.data.repository

import com.fentabex.redo.data.UserManager
import com.fentabex.redo.data.api.CreateReservationService
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.model.PotentialReservation
import com.fentabex.redo.model.Customer
import com.fentabex.redo.utils.UserPreferences
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable

@Singleton
class ReservationRepository @Inject constructor(
  private val createReservationService: CreateReservationService,
  private val userPreferences: UserPreferences,
  private val userManager: UserManager
) : Repository<ReservationRepository.Response, ReservationRepository.Request>("Reservation", userPreferences) {

  /**
   * The refresh runs as a side effect on each emitted response, before subscribers further down
   * receive it. A service error skips it.
   */
  override fun executeAndReturnObservable(request: Request): Observable<Response> =
    createReservationService.createReservation(request)
      .doOnNext {
        if (userPreferences.isLoggedIn()) userManager.refresh()
      }

  /**
   * A null referrer becomes an empty string, and sourceApp is always SOURCE_APP.
   * checkCouponOverlap keeps its default of true. The finished Request goes through the base
   * class's getRequest, and that result is returned.
   */
  fun getRequest(params: ReservationParams) =
    Request(
      params.restaurantId,
      params.bookingParams,
      params.customerParams,
      params.checkDuplicated,
      referrer = params.referrer ?: "",
      sourceApp = ReservationParams.SOURCE_APP
    ).let {
      super.getRequest(it)
    }

  /**
   * A Response with previousCoupon set and previousReservation null gives hasPreviousCoupon true
   * and hasPreviousReservation false.
   */
  data class Response(val createReservation: ReservationResponse) {
    fun hasPreviousReservation() = createReservation.previousReservation != null
    fun hasPreviousCoupon() = createReservation.previousCoupon != null
  }

  data class ReservationResponse(
    val reservation: GraphQLReservation?,
    val previousReservation: GraphQLReservation?,
    val previousCoupon: Coupon?
  )

  data class Request(
    val restaurantId: String,
    val booking: ReservationParams.BookingParams,
    val customer: ReservationParams.CustomerParams,
    val checkDuplicated: Boolean,
    val referrer: String,
    val sourceApp: String,
    val checkCouponOverlap: Boolean = true
  )

  data class ReservationParams(
    private val potentialReservation: PotentialReservation,
    private val customer: Customer,
    private val comments: String?,
    private val duplicatedPolicy: DuplicatedPolicy,
    private val marketingCampaigns: String?
  ) {
    val restaurantId = potentialReservation.restaurant.id
    /**
     * Only CHECK_DUPLICATED gives true. FORCE_DUPLICATED_RESERVE gives false.
     */
    val checkDuplicated = duplicatedPolicy === DuplicatedPolicy.CHECK_DUPLICATED
    val referrer = marketingCampaigns
    /**
     * Benefits with ids 0, 3 and 5 give benefitIds [3, 5]. An empty benefits list gives an empty
     * list, not null.
     */
    val bookingParams =
      BookingParams(
        potentialReservation.date,
        potentialReservation.time,
        potentialReservation.diners,
        comments,
        // Benefits with id 0 are not sent
        potentialReservation.benefits
          .filterNot { it.id == 0 }
          .map { it.id }
      )
    val customerParams =
      CustomerParams(customer.email, customer.firstName, customer.lastName, customer.phone, customer.cpf)

    companion object {
      const val SOURCE_APP = "redo-android"
    }

    enum class DuplicatedPolicy {
      CHECK_DUPLICATED, FORCE_DUPLICATED_RESERVE
    }

    data class BookingParams(
      val date: String,
      val time: String,
      val diners: Int,
      val comments: String?,
      val benefitIds: List<Int>?
    )

    data class CustomerParams(
      val email: String,
      val firstName: String,
      val lastName: String?,
      val phone: String?,
      val cpf: String?
    ) : Serializable
  }
}
