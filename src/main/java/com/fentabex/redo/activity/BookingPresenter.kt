/*
 * Runs a step-by-step restaurant booking flow (party size, date, hour, benefit, checkout) by
 * keeping an immutable BookingActivity.State and replacing it with modified copies. Copies are
 * made as the user picks options and as requests finish. Picking a party size starts a
 * date-options fetch, picking a date starts an availability fetch, and attaching a view restarts
 * any fetch whose result the state still lacks. Each fetch runs on Schedulers.io and delivers on
 * the main thread, setting its loading flag and the shared error flag along the way. The moveTo
 * methods clear the choices that come after a step, and onBackPressed lets the current step choose
 * which one to call.
 */
package com.fentabex.redo.activity

import android.content.Context

import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.Presenter
import com.fentabex.redo.data.api.response.AvailabilitySlot
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.data.api.response.DateOption
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.api.response.PartySizeOption
import com.fentabex.redo.data.repository.AvailableDatesRepository
import com.fentabex.redo.data.repository.AvailableDinersRepository
import com.fentabex.redo.data.repository.CancelCouponRepository
import com.fentabex.redo.data.repository.CancelReservationRepository
import com.fentabex.redo.data.repository.ReservationRepository
import com.fentabex.redo.data.repository.ReservationRepository.ReservationParams.BookingParams
import com.fentabex.redo.data.repository.ReservationRepository.ReservationParams.CustomerParams
import com.fentabex.redo.data.repository.RestaurantAvailabilityRepository
import com.fentabex.redo.utils.MarketingCampaignsUtils
import com.fentabex.redo.utils.ReservationsUtils

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class BookingPresenter(
        state: BookingActivity.State,
        private val availableDinersRepository: AvailableDinersRepository,
        private val availableDatesRepository: AvailableDatesRepository,
        private val availabilityRepository: RestaurantAvailabilityRepository,
        private val createReservationRepository: ReservationRepository,
        private val reservationUtils: ReservationsUtils,
        private val marketingCampaignsUtils: MarketingCampaignsUtils,
        private val cancelCouponRepository: CancelCouponRepository
) : Presenter<BookingActivity.State>(state) {

    companion object {
        const val EVENT_CHECKOUT_STEP_SELECT = "checkout-step-select"
    }

    /**
     * Loading flags are reset because fetchDataIfNeeded skips any fetch whose flag is set, so a
     * state that arrives with a flag still true would never fetch that data again.
     */
    init {
        this.state = state.copy(
                loadingAvailability = false,
                loadingDinerOptions = false,
                loadingDateOptions = false,
                error = false
        )
    }

    /**
     * The party size must be stored before fetchDateOptions runs, because that method reads
     * state.diners with a non-null assertion.
     */
    fun onDinersSelected(partySize: PartySizeOption) {
        state = state.copy(diners = partySize)
        fetchDateOptions()
    }

    /**
     * fetchAvailability reads both date and diners with non-null assertions, so a party size must
     * already be chosen when a date is picked.
     */
    fun onDateSelected(date: DateOption) {
        state = state.copy(date = date)
        fetchAvailability()
    }

    fun onHourSelected(slot: AvailabilitySlot) {
        state = state.copy(slot = slot)
    }

    fun onBenefitSelected(benefit: Benefit) {
        state = state.copy(benefit = benefit)
    }

    /**
     * Only keeps the customer details and comments in state; nothing is sent to the repository
     * here.
     */
    fun storeReservationParams(customerParams: CustomerParams, comments: String?) {
        state = state.copy(
                customerParams = customerParams,
                comments = comments
        )
    }

    /**
     * Requires a chosen slot with a non-null date and time and a chosen party size, or the
     * assertions throw. A chosen benefit becomes a one-element id list, and no benefit sends null.
     * The creatingReservation flag is set when the caller subscribes and cleared on the first
     * response or on an error.
     */
    fun createReservation(customerParams: CustomerParams, comments: String?, checkDuplicated: Boolean = true): Observable<ReservationRepository.Response> {
        val restaurantId = state.restaurantId
        val params = BookingParams(
                date = state.slot!!.date!!,
                time = state.slot!!.time!!,
                diners = state.diners!!.value,
                comments = comments,
                benefitIds = state.benefit?.let { listOf(it.id) }
        )
        return createReservationRepository
                .getRequest(ReservationRepository.Request(
                        restaurantId = restaurantId,
                        booking = params,
                        customer = customerParams,
                        checkDuplicated = checkDuplicated,
                        referrer = marketingCampaignsUtils.getMarketingCampaigns() ?: "",
                        sourceApp = "redo-android"
                ))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { state = state.copy(creatingReservation = true) }
                .doOnNext { state = state.copy(creatingReservation = false) }
                .doOnError { state = state.copy(creatingReservation = false) }
    }

    fun cancelReservation(reservation: GraphQLReservation, context: Context): Observable<CancelReservationRepository.Response> {
        return reservationUtils.cancelReservation(reservation, context)
    }

    /**
     * Result is ignored; both empty handlers are passed so an error reaching subscribe is not
     * rethrown as an unhandled RxJava error.
     */
    fun cancelCoupon(coupon: Coupon) {
        cancelCouponRepository.getRequest(coupon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { response -> response.message }
                .doOnError { error -> Timber.e(error, "Error canceling coupon") }
                // errors are already logged above
                .subscribe({ }, { })
    }

    override fun onViewAttached(presented: Presented<BookingActivity.State, out Presenter<BookingActivity.State>>) {
        super.onViewAttached(presented)
        fetchDataIfNeeded()
    }

    /**
     * Checks run in dependency order: date options need a party size, and availability needs both
     * party size and date. Example: with a party size and date options loaded but no date, at most
     * the diner-options fetch starts. When no fetch starts, the view is refreshed directly so it
     * still renders the current state.
     */
    private fun fetchDataIfNeeded() {
        var needsUpdate = false
        if (state.dinerOptions == null && !state.loadingDinerOptions) {
            fetchDinersOptions()
            needsUpdate = true
        }
        if (state.diners != null && state.dateOptions == null && !state.loadingDateOptions) {
            fetchDateOptions()
            needsUpdate = true
        }
        if (state.diners != null && state.date != null && state.availability == null && !state.loadingAvailability) {
            fetchAvailability()
            needsUpdate = true
        }

        if (!needsUpdate) updateViewIfPresent()
    }

    /**
     * The request depends only on restaurantId. A failure leaves dinerOptions unchanged and raises
     * the shared error flag, which the next fetch's subscribe clears.
     */
    fun fetchDinersOptions() {
        availableDinersRepository.getRequest(state.restaurantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { state = state.copy(loadingDinerOptions = true, error = false) }
                .subscribe(
                        { partySizes -> state = state.copy(dinerOptions = partySizes, loadingDinerOptions = false) },
                        { state = state.copy(loadingDinerOptions = false, error = true) }
                )
    }

    /**
     * Needs state.diners to be set; the list returned for that party size replaces any earlier
     * dateOptions.
     */
    fun fetchDateOptions() {
        availableDatesRepository.getRequest(state.restaurantId, state.diners!!.value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { state = state.copy(loadingDateOptions = true, error = false) }
                .subscribe(
                        { dateOptions -> state = state.copy(dateOptions = dateOptions, loadingDateOptions = false) },
                        { state = state.copy(loadingDateOptions = false, error = true) }
                )
    }

    /**
     * Only the availability part of the response is kept; the other fields are dropped.
     */
    fun fetchAvailability() {
        availabilityRepository.getRequest(state.restaurantId, state.date!!.value, state.diners!!.value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { state = state.copy(loadingAvailability = true, error = false) }
                .subscribe(
                        { response -> state = state.copy(availability = response.availability, loadingAvailability = false) },
                        { state = state.copy(loadingAvailability = false, error = true) }
                )
    }

    /**
     * From any later step, clears every choice and every loaded list that depends on the party
     * size. dinerOptions is kept because it depends only on the restaurant.
     */
    fun moveToDiners() {
        if (state.step == BookingStep.Diners) return
        state = state.copy(
                dateOptions = null,
                availability = null,
                diners = null,
                date = null,
                slot = null,
                benefit = null
        )
    }

    /**
     * Has no effect at the Diners or Date step. dateOptions stays because the party size it was
     * fetched for is unchanged.
     */
    fun moveToDate() {
        if (state.step == BookingStep.Diners || state.step == BookingStep.Date) return
        state = state.copy(
                availability = null,
                date = null,
                slot = null,
                benefit = null
        )
    }

    /**
     * Only the Benefit and Checkout steps have anything to clear here. Availability is kept since
     * date and party size still match it.
     */
    fun moveToHour() {
        if (state.step == BookingStep.Benefit || state.step == BookingStep.Checkout) {
            state = state.copy(slot = null, benefit = null)
        }
    }

    fun moveToBenefit() {
        if (state.step == BookingStep.Checkout) {
            state = state.copy(benefit = null)
        }
    }

    /**
     * The current step decides which moveTo method applies, so going back one step clears exactly
     * that step's later choices.
     */
    fun onBackPressed() {
        state.step.moveToPreviousStep(this)
    }

    /**
     * Falls back to a name built from the id when the restaurant name is null or blank. Example:
     * "la-casa-roja" becomes "La casa roja", since capitalize only uppercases the first character.
     */
    fun restaurantName(): String {
        return if (state.restaurant.name.isNullOrBlank()) {
            state.restaurantId.replace("-"," ").capitalize()
        } else {
            state.restaurant.name!!
        }
    }

    /**
     * Holds the injected dependencies so the presenter can be built later with a state that only
     * exists at runtime.
     */
    class Factory @Inject constructor(
            val availableDinersRepository: AvailableDinersRepository,
            val availableDatesRepository: AvailableDatesRepository,
            val availabilityRepository: RestaurantAvailabilityRepository,
            val createReservationRepository: ReservationRepository,
            val reservationUtils: ReservationsUtils,
            val marketingCampaignsUtils: MarketingCampaignsUtils,
            val cancelCouponRepository: CancelCouponRepository
    ) {
        fun create(state: BookingActivity.State): BookingPresenter {
            return BookingPresenter(
                    availableDinersRepository = availableDinersRepository,
                    availableDatesRepository = availableDatesRepository,
                    availabilityRepository = availabilityRepository,
                    createReservationRepository = createReservationRepository,
                    state =  state,
                    reservationUtils = reservationUtils,
                    marketingCampaignsUtils = marketingCampaignsUtils,
                    cancelCouponRepository = cancelCouponRepository
            )
        }
    }
}
