/*
 * Runs a checkout screen where a user picks a date and party size for a restaurant benefit, enters
 * name and email, and requests a coupon. The nested Presenter owns an immutable State and replaces
 * it with copies. Adapter selections, network results and dialog actions all reach it this way,
 * while render draws the views from a State. Availability is fetched once after the view attaches.
 * Submitting validates the fields and then calls requestMyCoupon, which either leads to an overlap
 * dialog about a previous reservation or ends the activity with the new coupon as its result.
 */
package com.fentabex.redo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.LinearLayout
import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.api.CreateCouponService
import com.fentabex.redo.data.api.GetCouponAvailabilityService
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.repository.CancelReservationRepository
import com.fentabex.redo.data.repository.CreateCouponRepository
import com.fentabex.redo.data.repository.GetCouponAvailabilityRepository
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.fragment.DuplicatedTransactionFragment
import com.fentabex.redo.list.adapter.CouponDateAdapter
import com.fentabex.redo.list.adapter.CouponPeopleAdapter
import com.fentabex.redo.model.Customer
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.utils.LoginUtils
import com.fentabex.redo.utils.MarketingCampaignsUtils
import com.fentabex.redo.utils.UserPreferences
import java.io.Serializable
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * Also acts as the listener for the overlap dialog, whose button callbacks route back into the
 * Presenter.
 */
class CouponRedeemActivity : PresentedActivity<CouponRedeemActivity.State, CouponRedeemActivity.Presenter>()
        , DuplicatedTransactionFragment.Listener{


    /**
     * Injected before onCreate reads it; it supplies the presenter's dependencies, while the State
     * comes from recoverState.
     */
    @Inject
    lateinit var presenterFactory: PresenterFactory

    /**
     * Created in onCreate only after the presenter exists, because both adapters take the
     * presenter as their selection listener.
     */
    private lateinit var couponDateAdapter: CouponDateAdapter
    private lateinit var couponPeopleAdapter: CouponPeopleAdapter

    /**
     * These views are bound lazily, so they must not be read before setContentView in onCreate.
     */
    private val dateRecyclerView: RecyclerView by bindView(R.id.date_recyclerview)
    private val peopleRecyclerView: RecyclerView by bindView(R.id.people_recyclerview)
    private val fullName: EditText by bindView(R.id.full_name)
    private val emailEt: EditText by bindView(R.id.email)
    private val submitButton: View by bindView(R.id.submit_button)
    private val submitButtonAnim: View by bindView(R.id.submit_button_anim)
    private val submitButtonLayout: View by bindView(R.id.submit_button_layout)
    private val discountTitle: FontTextView by bindView(R.id.discount_title)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val content: View by bindView(R.id.content)
    private val loading: View by bindView(R.id.loading)
    private val dinersLayout: LinearLayout by bindView(R.id.people_step_layout)

    /**
     * Order matters here: the layout is set first, then the presenter is built, and only then are
     * the adapters and views configured, since both read presenter.state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.CouponRedeemActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_redeem)
        // The presenter is rebuilt from the recovered State, so selections and loaded availability
        // carried in it survive recreation.
        presenter = presenterFactory.createPresenter(recoverState(savedInstanceState))
        couponDateAdapter = CouponDateAdapter(presenter, userPreferences)
        couponPeopleAdapter = CouponPeopleAdapter(presenter)
        setUpViews()

    }

    /**
     * The navigation button records a close event before delegating to the normal back behaviour.
     */
    @SuppressLint("SetTextI18n")
    private fun setUpViews() {
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        toolbar.title = getString(R.string.checkout_coupon_title, presenter.state.restaurant.name)
        toolbar.setNavigationIcon(R.drawable.close_x_image)
        toolbar.setNavigationOnClickListener {
            trackingUtils.sendEvent(TrackingEvent.CouponCheckoutCloseSelect(presenter.state.restaurant.id,
                    presenter.state.benefit))
            onBackPressed()
        }
        dateRecyclerView.adapter = couponDateAdapter
        couponDateAdapter.couponKey = this.couponKey()
        peopleRecyclerView.adapter = couponPeopleAdapter

        // When the benefit hides diners, the user never picks a party size; onDateSelected fills
        // one in instead.
        dinersLayout.setVisible(!presenter.state.benefit.shouldHideDiners)


        val userPreferences: UserPreferences = this.userPreferences

        val storedCustomer = userPreferences.storedCustomer

        // A stored customer fills the name and email fields and locks them. After the first
        // successful coupon, storeCustomerIfNotLoggedIn saves these same values.
        if (storedCustomer != null) {
            fullName.setText(storedCustomer.firstName + " " + storedCustomer.lastName)
            fullName.isEnabled = false
            emailEt.setText(storedCustomer.email)
            emailEt.isEnabled = false
        }

    }

    /**
     * Any dialog already under the tag is removed in the same transaction that shows the new one,
     * so repeated renders replace the dialog rather than stack copies.
     */
    private fun presentOverlappingDialog(reservation: GraphQLReservation) {
        val transaction = supportFragmentManager.beginTransaction()

        val prev = supportFragmentManager.findFragmentByTag(DUPLICATED_TRANSACTION)
        if (prev != null) {
            transaction.remove(prev)
        }
        DuplicatedTransactionFragment.newInstance(reservation).show(transaction, DUPLICATED_TRANSACTION)
    }

    /**
     * Redraws the screen from a State: the loading flag toggles between the spinner and content,
     * and the benefit title is refreshed every time.
     */
    override fun render(state: State) {
        loading.setVisible(state.loading)
        content.setVisible(!state.loading)

        discountTitle.text = state.benefit.title

        // While a previous reservation is pending, only the overlap dialog is shown; submit
        // animation and finishing are skipped until restartView clears it.
        when {
            state.previousReservation != null -> presentOverlappingDialog(state.previousReservation)
            else -> {
                handleSubmitAnimation(state)
                handleFinishStatus(state)
            }
        }

        // Before availability has loaded there is nothing to list, so the adapters keep their
        // previous contents.
        val availability = state.availability ?: return

        val selectedDate = state.selectedDate
        couponDateAdapter.selected = selectedDate
        couponDateAdapter.dates = availability.availability.map { Pair(it.date, it.available) }
        couponDateAdapter.notifyDataSetChanged()

        couponPeopleAdapter.selected = state.selectedPeople
        // Without a chosen date, the people list falls back to the first date's range. For
        // example, if the first date allows 2 to 4, the list shows 2, 3, 4.
        couponPeopleAdapter.people = if (selectedDate != null) availability.peopleFor(selectedDate) else availability.people
        couponPeopleAdapter.notifyDataSetChanged()
    }

    private fun couponKey(): String {
        return this.presenter.state.benefit.couponKey()
    }

    /**
     * Finishes only once: isFinishing stops a later render from repeating setResult. The coupon is
     * non-null whenever finish is set by requestMyCoupon's success branch.
     */
    private fun handleFinishStatus(state: State) {
        if (state.finish && !isFinishing && state.previousReservation == null) {
            setResult(RESULT_OK, Intent().putExtra(COUPON, state.coupon!!))
            finish()
        }
    }

    /**
     * The check on GONE means the fill animation and listener are set up only on the transition
     * into the chosen state, not on every render.
     */
    private fun handleSubmitAnimation(state: State) {
        if (state.hasDateAndPeople) {
            // The fill animation and click listener are set each time both date and people become
            // chosen; the fill is hidden again when either is cleared, and the listener ignores taps
            // until both are chosen.
            if (submitButtonAnim.visibility == View.GONE) {
                submitButtonAnim.visibility = View.VISIBLE
                // Grows the fill from zero to the container's width. With a 600 px container, for
                // example, interpolatedTime 0.5 gives a width of 300 px.
                val expandAnim = object : Animation() {

                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        submitButtonAnim.layoutParams.width = (submitButtonLayout
                                .width.toFloat() * interpolatedTime).toInt()
                        submitButtonAnim.requestLayout()
                    }
                }
                expandAnim.duration = 500
                submitButtonAnim.startAnimation(expandAnim)
                // The listener and createCoupon read the current state through the presenter, not
                // the state captured here.
                submitButton.setOnClickListener {
                    val current = presenter.state
                    if (!current.hasDateAndPeople) return@setOnClickListener
                    trackingUtils.sendEvent(TrackingEvent.CouponCheckoutBookSelect(current.restaurant.id,
                            current.benefit,
                            current.selectedDate ?: "",
                            current.selectedPeople ?: 0,
                            fullName.text.toString(),
                            emailEt.text.toString(),
                            current.attributable ?: ""))
                    createCoupon()
                }
            }

        } else {
            submitButtonAnim.visibility = View.GONE
        }
    }

    /**
     * Checks the fields in order. The first invalid field gets an error and stops the request, so
     * the email is checked only once the name passes.
     */
    private fun createCoupon() {
        if (!LoginUtils.isValidName(fullName.text)) {
            fullName.error = getString(R.string.first_name_error)
        } else if (!LoginUtils.isValidEmail(emailEt.text)) {
            emailEt.error = getString(R.string.email_invalid_error)
        } else {
            presenter.requestMyCoupon(fullName.text.toString(), emailEt.text.toString())
        }
    }

    override fun onClickChangeReservation(dialog: DuplicatedTransactionFragment) {

    }

    /**
     * Clears the overlap state so the user can pick another date; the current date and people
     * selections are kept.
     */
    override fun onClickChangeCoupon(dialog: DuplicatedTransactionFragment) {
        trackingUtils.sendEvent(TrackingEvent.TransactionalOverlapping(TrackingEvent.TransactionalOverlapping.Action.CHOOSE_OTHER_DARTE, TrackingEvent.TransactionalOverlapping.TransactionType.COUPON))
        presenter.restartView()
        dialog.dismiss()
    }

    /**
     * Dismisses the dialog at once; after the cancellation succeeds, the presenter calls
     * restartView, which clears the pending reservation.
     */
    override fun onClickCancelReservation(reservation: GraphQLReservation, dialog: DuplicatedTransactionFragment) {
        trackingUtils.sendEvent(TrackingEvent.TransactionalOverlapping(TrackingEvent.TransactionalOverlapping.Action.CANCEL_PREVIOUS,
                TrackingEvent.TransactionalOverlapping.TransactionType.RESERVATION))
        presenter.cancelReservation(reservation)
        dialog.dismiss()
    }

    override fun onClickCancelCoupon(coupon: Coupon, dialog: DuplicatedTransactionFragment) {

    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.CouponRedeemActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.CouponRedeemActivity")
        super.onStart()
    }


    /**
     * COUPON is the result extra key read by the caller, and DUPLICATED_TRANSACTION is the
     * fragment tag for the overlap dialog.
     */
    companion object {
        const val COUPON = "COUPON"
        const val DUPLICATED_TRANSACTION = "DUPLICATED_TRANSACTION"
        /**
         * Starts the screen with a State holding only restaurant, benefit and attribution; every
         * other field takes its default, such as no availability and no selections.
         */
        fun newIntent(context: Context, restaurant: GraphQLRestaurant, benefit: Benefit, attributable: String?) =
                Intent(context, CouponRedeemActivity::class.java).apply {
                    putExtra(STATE, State(restaurant, benefit, attributable))
                }
    }

    /**
     * Serializable so the whole snapshot can travel in an Intent extra and be recovered when the
     * activity is recreated.
     */
    data class State(
            val restaurant: GraphQLRestaurant,
            val benefit: Benefit,
            val attributable: String?,
            val availability: CouponAvailability? = null,
            val loading: Boolean = false,
            val selectedDate: String? = null,
            val selectedPeople: Int? = null,
            val finish: Boolean = false,
            val previousReservation: GraphQLReservation? = null,
            val coupon: Coupon? = null
    ) : Serializable {
        /**
         * A body property, so it is recomputed for each copy() instead of being passed in. It is
         * true only when both date and people are non-null.
         */
        val hasDateAndPeople = selectedDate != null && selectedPeople != null
    }

    /**
     * Wraps the availability entries returned by the service; each entry carries a date, an
     * availability flag and a party-size range.
     */
    data class CouponAvailability(val availability: List<GetCouponAvailabilityService.CouponAvailability>) : Serializable {
        val dates = availability.map { it.date }
        /**
         * Computed at construction from the first entry, so the list must hold at least one date.
         */
        val people = peopleFor(dates[0])

        /**
         * Returns the inclusive party-size range for an existing date. For example, a min of 2 and
         * a max of 5 gives [2, 3, 4, 5]. A date missing from the list throws at the non-null
         * assertion.
         */
        fun peopleFor(date: String): List<Int> {
            val coupon = availability.find { it.date == date }!!
            return (coupon.minPartySize..coupon.maxPartySize).toList()
        }
    }

    /**
     * Holds the injected dependencies so a Presenter can be built with a State known only at
     * runtime.
     */
    class PresenterFactory @Inject constructor(
            val trackingUtils: TrackingUtils,
            val getCouponAvailabilityRepository: GetCouponAvailabilityRepository,
            val createCouponRepository: CreateCouponRepository,
            val cancelReservationRepository: CancelReservationRepository,
            val userPreferences: UserPreferences,
            val marketingCampaignsUtils: MarketingCampaignsUtils) {
        fun createPresenter(state: State) =
                Presenter(trackingUtils, getCouponAvailabilityRepository, createCouponRepository, cancelReservationRepository, userPreferences, marketingCampaignsUtils, state)
    }

    /**
     * Implements both adapter listeners, so taps on a date or a people count update the State
     * directly.
     */
    class Presenter(
            val trackingUtils: TrackingUtils,
            val getCouponAvailabilityRepository: GetCouponAvailabilityRepository,
            val createCouponRepository: CreateCouponRepository,
            val cancelReservationRepository: CancelReservationRepository,
            val userPreferences: UserPreferences,
            val marketingCampaignsUtils: MarketingCampaignsUtils,
            state: State
    ) : com.fentabex.redo.arch.Presenter<State>(state), CouponDateAdapter.Listener, CouponPeopleAdapter.Listener {
        /**
         * Records the tracking event with the new count and stores it without checking it against
         * the chosen date's range.
         */
        override fun onPeopleSelected(people: Int) {
            trackingUtils.sendEvent(TrackingEvent.CouponCheckoutDinersSelect(state.restaurant.id, state.benefit, people))
            state = state.copy(selectedPeople = people)
        }

        /**
         * Date items exist only after availability has loaded, which is why availability is
         * asserted non-null; indexOf sends the date's position, or -1 if absent.
         */
        override fun onDateSelected(newDate: String) {
            val availability = state.availability!!

            trackingUtils.sendEvent(TrackingEvent.CouponCheckoutDaySelect(state.restaurant.id, state.benefit, newDate, availability.dates.indexOf(newDate)))

            var selectedPeople = state.selectedPeople
            // A null selection is never contained in the range, so with no people chosen this is
            // true as well.
            val peopleAreNotAvailable = !availability.peopleFor(newDate).contains(selectedPeople)

            // For benefits that hide diners, the people count is always reset to the smallest size
            // of the first date. Otherwise, a count the new date does not allow is cleared; for
            // example, 6 against a range of 2 to 4 becomes null.
            if (state.benefit.shouldHideDiners) {
                selectedPeople = state.availability?.people?.firstOrNull()
            } else if (peopleAreNotAvailable) {
                selectedPeople = null
            }
            state = state.copy(selectedDate = newDate, selectedPeople = selectedPeople)
        }
        /**
         * Fetches only when no availability is held, so a State restored with availability does
         * not trigger another request.
         */
        override fun onViewAttached(presented: Presented<State, *>) {
            super.onViewAttached(presented)
            if (state.availability == null) {
                fetchAvailability()
            }
        }

        /**
         * Loading goes true on subscribe and false on both success and error. An error leaves
         * availability null, so render keeps the lists unchanged.
         */
        private fun fetchAvailability() {
            getCouponAvailabilityRepository.getRequest(state.restaurant.id, state.benefit.id)
                    .doOnSubscribe { state = state.copy(loading = true) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        state = state.copy(availability = CouponAvailability(it.couponAvailability), loading = false)
                    }, {
                        state = state.copy(loading = false)
                    })
        }

        /**
         * Called only from createCoupon after validation; buildRequest relies on date and people
         * being set, which the click listener checks first.
         */
        fun requestMyCoupon(fullName: String, email: String) {
            val request = buildRequest(fullName, email)
            createCouponRepository.getRequest(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { state = state.copy(loading = true) }
                    .subscribe({

                        // Neither branch clears loading. The overlap branch waits for restartView,
                        // and the success branch ends the activity through handleFinishStatus.
                        state = (
                                if (it.hasPreviousReservation()) state.copy(finish = false,
                                        previousReservation = it.createCoupon.previousReservation,
                                        coupon = null)
                                else {
                                    // On a real coupon, the customer and coupon are saved before
                                    // the creation event is sent, and only then is finish set.
                                    storeCustomerIfNotLoggedIn(request)
                                    userPreferences.storeCoupon(it.createCoupon.coupon)
                                    trackingUtils.sendEvent(TrackingEvent.CouponNewCreate(state.restaurant.internalId, state.restaurant.id, state.benefit,
                                            request.diners, request.date, state.attributable ?: ""))
                                    state.copy(finish = true, previousReservation = null, coupon = it.createCoupon.coupon)
                                })
                    }, {
                        // On failure, loading is cleared so the form is usable again, and an error
                        // event is sent with the restaurant and benefit.
                        it.printStackTrace()
                        trackingUtils.sendEvent(TrackingEvent.CouponCheckoutGrantError(restaurantSlug = state.restaurant.id, coupon = state.benefit))
                        state = state.copy(loading = false)
                    })
        }

        /**
         * Success leads to restartView, and failure only clears loading, which leaves
         * previousReservation set.
         */
        fun cancelReservation(reservation: GraphQLReservation) {
            cancelReservationRepository.getRequest(reservation)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ restartView() },
                            { error ->
                                Timber.w(error, "Error on cancel Reservation")
                                state = state.copy(loading = false)
                            })
        }

        /**
         * Returns to the form by clearing loading, finish and any pending previous reservation,
         * while keeping availability and selections.
         */
        fun restartView() {
            state = state.copy(loading = false, finish = false, previousReservation = null)
        }

        /**
         * Never overwrites an existing stored customer; it only saves the first one, split into
         * first and last name.
         */
        private fun storeCustomerIfNotLoggedIn(request: CreateCouponService.Request) {
            if (userPreferences.storedCustomer == null) {
                userPreferences.storeCustomer(Customer().apply {
                    firstName = request.customerFirstName
                    lastName = request.customerLastName
                    email = request.customerEmail
                })
            }
        }

        /**
         * Splits the full name with LoginUtils and reads date and people from the current State,
         * asserting both are set.
         */
        private fun buildRequest(fullName: String, email: String): CreateCouponService.Request {
            val (firstName, lastName) = LoginUtils.extractFirstAndLastName(fullName)

            return CreateCouponService.Request(
                    state.restaurant.id,
                    state.selectedPeople!!,
                    state.selectedDate!!,
                    state.benefit.id,
                    email, firstName,
                    lastName, true,
                    marketingCampaignsUtils.getMarketingCampaigns())
        }
    }
}
