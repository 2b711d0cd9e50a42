/*
 * Runs a restaurant booking screen that walks the user through diners, date, hour, benefit and
 * checkout steps. State is an immutable snapshot whose step is derived from which selections are
 * filled in. The presenter is built from a recovered State, and every state it publishes goes
 * through render(). render() moves the step indicator, swaps the step fragment on the back stack,
 * shows or hides the error and white reveal layers, and restyles the three tabs. Step fragments
 * and dialogs call back through the listener methods, which send tracking events and forward to
 * the presenter; reservation results open ThanksActivity or a duplicate-transaction dialog.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.api.AvailableDatesService
import com.fentabex.redo.data.api.AvailableDinersService
import com.fentabex.redo.data.api.response.Availability
import com.fentabex.redo.data.api.response.AvailabilitySlot
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.data.api.response.DateOption
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.PartySizeOption
import com.fentabex.redo.data.api.response.StepOption
import com.fentabex.redo.data.api.response.UnavailableReason
import com.fentabex.redo.data.model.PotentialReservation
import com.fentabex.redo.data.repository.ReservationRepository
import com.fentabex.redo.data.repository.ReservationRepository.ReservationParams.CustomerParams
import com.fentabex.redo.extension.shortFormattedDate
import com.fentabex.redo.extension.toDateWithTime
import com.fentabex.redo.extension.toDayOfTheWeek
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.fragment.BookingBenefitFragment
import com.fentabex.redo.fragment.BookingCheckoutFragment
import com.fentabex.redo.fragment.DuplicatedTransactionFragment
import com.fentabex.redo.fragment.StepListener
import com.fentabex.redo.redodatelogic.DateUtils
import com.fentabex.redo.tracking.AvailabilityQueryPayload
import com.fentabex.redo.tracking.BookingFRAPayload
import com.fentabex.redo.tracking.BookingStepSelectedPayload
import com.fentabex.redo.tracking.CheckoutStartedPayload
import com.fentabex.redo.tracking.FixedPrizeMenuPhotoOpenPayload
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.tracking.TrackingEvent.TransactionalOverlapping.Action
import com.fentabex.redo.tracking.TrackingEvent.TransactionalOverlapping.TransactionType
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.BookingStepIndicator
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.ExperimentsManager
import com.fentabex.redo.utils.LocalNotificationManager
import com.fentabex.redo.utils.StringUtils

import java.io.Serializable
import java.text.MessageFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.Observable

import timber.log.Timber

/**
 * Implements the callbacks of the benefit, checkout and duplicate-transaction fragments, and
 * StepListener, so each step fragment reports back here. Every user action is forwarded to the
 * presenter, and the screen only changes when a new State reaches render().
 */
class BookingActivity : PresentedActivity<BookingActivity.State, BookingPresenter>(), BookingBenefitFragment.Listener, BookingCheckoutFragment.Listener,
    DuplicatedTransactionFragment.Listener, StepListener<StepOption> {

    companion object {
        /**
         * Event names passed to trackingUtils.sendEvent together with their payload objects.
         */
        const val EVENT_CHECKOUT_STARTED = "checkout-started"
        const val EVENT_AVAILABILITY_QUERY = "availability-query"
        const val EVENT_CHECKOUT_FRA = "failed-reservation-attempt"
        const val EVENT_FIXED_PRIZE_MENU_OPEN = "booking-fixed-prize-menu-photo-open"
        /**
         * Extra keys written by both newIntent overloads and read back in onCreate; the campaign
         * value may be null.
         */
        val ATTRIBUTABLE = "ATTRIBUTABLE"
        val ATTRIBUTABLE_CAMPAIGN = "ATTRIBUTABLE_CAMPAIGN"

        /**
         * Only the restaurant is set, so the derived State.step starts at Diners.
         */
        fun newIntent(context: Context, restaurant: GraphQLRestaurant, attributable: String, attributableCampaign: String?): Intent {
            val intent = Intent(context, BookingActivity::class.java)
            intent.putExtra(PresentedActivity.STATE, State(restaurant = restaurant))
            intent.putExtra(ATTRIBUTABLE, attributable)
            intent.putExtra(ATTRIBUTABLE_CAMPAIGN, attributableCampaign)
            return intent
        }

        /**
         * Diners and date are pre-filled and slot is left null, so State.step starts at Hour. For
         * example, diners 2 with a date string opens directly on the hour list.
         */
        fun newIntent(context: Context, restaurant: GraphQLRestaurant, diners: Int, date: String, attributable: String, attributableCampaign: String?): Intent {
            val intent = Intent(context, BookingActivity::class.java)
            intent.putExtra(PresentedActivity.STATE, State(restaurant = restaurant, diners = PartySizeOption(diners), date = DateOption(date)))
            intent.putExtra(ATTRIBUTABLE, attributable)
            intent.putExtra(ATTRIBUTABLE_CAMPAIGN, attributableCampaign)
            return intent
        }
    }

    val dinersTab: LinearLayout by bindView(R.id.diners_tab)
    val dateTab: LinearLayout by bindView(R.id.date_tab)
    val hourTab: LinearLayout by bindView(R.id.hour_tab)
    val dinersText: TextView by bindView(R.id.diners)
    val dateText: TextView by bindView(R.id.date)
    val hourText: TextView by bindView(R.id.hour)
    val dinersImage: ImageView by bindView(R.id.diners_image)
    val dateImage: ImageView by bindView(R.id.date_image)
    val hourImage: ImageView by bindView(R.id.hour_image)
    val rootView: View by bindView(R.id.main_layout)
    /**
     * Slides horizontally to the x position computed by stepPosition for the current step.
     */
    val stepIndicator: BookingStepIndicator by bindView(R.id.step_indicator)
    val errorLayout: View by bindView(R.id.error_layout)
    val retryButton: View by bindView(R.id.button_retry)
    /**
     * Revealed when the flow enters Checkout and hidden again when it leaves; bottomShadow is
     * toggled together with it.
     */
    val whiteBackground: View by bindView(R.id.white_background)
    val bottomShadow: View by bindView(R.id.bottom_shadow)

    @Inject
    lateinit var experimentsManager: ExperimentsManager

    @Inject
    lateinit var localNotificationManager: LocalNotificationManager

    @Inject
    lateinit var presenterFactory: BookingPresenter.Factory

    @Inject
    lateinit var deviceUtils: DeviceUtils

    private lateinit var attributable: String
    private var attributableCampaign: String? = null

    /**
     * Null until the first fragment is committed. render() uses null to skip moving the indicator,
     * because the first placement is done in setUpViews.
     */
    private var previousStep: BookingStep? = null

    // This screen's step fragments; after a recreation the restored ones are found by their tag.
    private val stepFragments = HashMap<BookingStep, StepFragment<*>>()

    /**
     * setUpState must run before setUpViews and trackWidgetOpen, because both read the presenter
     * it creates. The notification call passes null date options, so it always takes the
     * without-benefit wording here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.BookingActivity")
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing; both newIntent overloads always put a value
        // under this key.
        attributable = intent.extras?.getString(ATTRIBUTABLE) as String
        attributableCampaign = intent.extras?.getString(ATTRIBUTABLE_CAMPAIGN)
        setContentView(R.layout.activity_booking)
        setUpState(savedInstanceState)
        setUpViews()
        trackWidgetOpen()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createLocalNotification(null)
        }
    }

    private fun setUpState(savedInstanceState: Bundle?) {
        val state: State = recoverState(savedInstanceState)
        // From this point presenter is initialised; the tab listeners, render() and the tracking
        // calls all rely on it.
        presenter = presenterFactory.create(state)
    }

    private fun setUpViews() {
        supportActionBar!!.title = presenter.restaurantName()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        dinersTab.setOnClickListener { presenter.moveToDiners() }
        dateTab.setOnClickListener { presenter.moveToDate() }
        hourTab.setOnClickListener { presenter.moveToHour() }
        // Posted so it runs after layout, when the tabs have their measured x. A state that starts
        // past Diners, such as one from the second newIntent, then moves the indicator straight to
        // its step.
        dinersTab.post {
            stepIndicator.setViewToIndicate(dinersTab)
            if (presenter.state.step != BookingStep.Diners) stepIndicator.moveTo(stepPosition(presenter.state.step))
        }
        retryButton.setOnClickListener { retryFetchData() }
    }

    /**
     * Hour, Benefit and Checkout all map to hourTab. stepPosition only asks for the tab position
     * of Diners, Date or Hour.
     */
    private fun stageTab(stage: BookingStep): LinearLayout {
        return when (stage) {
            BookingStep.Diners -> dinersTab
            BookingStep.Date -> dateTab
            else -> hourTab
        }
    }

    /**
     * The step is read before dispatching, so tracking records the step the option was chosen on.
     * Any other StepOption subtype is tracked but not acted on.
     */
    override fun onOptionSelected(selectedOption: StepOption) {
        trackSelectedOption(presenter.state.step, selectedOption)
        when (selectedOption) {
            is PartySizeOption -> presenter.onDinersSelected(selectedOption)
            is DateOption -> onDateSelected(selectedOption)
            is AvailabilitySlot -> presenter.onHourSelected(selectedOption)
        }
    }

    /**
     * Keeps the earlier reservation and sends the user back to the Date step to pick another day.
     */
    override fun onClickChangeReservation(dialog: DuplicatedTransactionFragment) {
        trackingUtils.sendEvent(TrackingEvent.TransactionalOverlapping(Action.CHOOSE_OTHER_DARTE, TransactionType.RESERVATION))
        dialog.dismiss()
        presenter.moveToDate()
    }

    /**
     * Cancels the overlapping reservation and then retries creation with the params saved by
     * onCreateReservationClicked. The !! operators depend on storeReservationParams having run
     * before this dialog could appear.
     */
    override fun onClickCancelReservation(reservation: GraphQLReservation, dialog: DuplicatedTransactionFragment) {
        trackingUtils.sendEvent(TrackingEvent.TransactionalOverlapping(Action.CANCEL_PREVIOUS, TransactionType.RESERVATION))
        dialog.dismiss()
        presenter.cancelReservation(reservation, this)
            .flatMap {
                presenter.createReservation(presenter.state.customerParams!!, presenter.state.comments!!)
            }.let {
                handleReservationObservable(it)
            }
    }

    /**
     * Choosing another coupon is a no-op here; only the dialog's own handling applies.
     */
    override fun onClickChangeCoupon(dialog: DuplicatedTransactionFragment) {}

    override fun onClickCancelCoupon(coupon: Coupon, dialog: DuplicatedTransactionFragment) {
        trackingUtils.sendEvent(TrackingEvent.TransactionalOverlapping(Action.CANCEL_PREVIOUS, TransactionType.COUPON))
        dialog.dismiss()
        presenter.cancelCoupon(coupon)
    }

    /**
     * The params are stored before creating, so the duplicate dialog can later re-send the same
     * request after cancelling a previous reservation.
     */
    override fun onCreateReservationClicked(customerParams: CustomerParams, comments: String) {
        presenter.storeReservationParams(customerParams, comments)
        presenter.createReservation(customerParams, comments).let {
            handleReservationObservable(it)
        }
    }

    /**
     * On success the response decides between the thanks screen and the duplicate dialog. On error
     * it only sends a failure event and logs it.
     */
    private fun handleReservationObservable(it: Observable<ReservationRepository.Response>) {
        it.subscribe({
            handleReservationResponse(it)
        }, {
            trackingUtils.sendEvent(TrackingEvent.ReservationCreateFailure())
            Timber.e(it, "Error creating reservation")
        })
    }

    /**
     * The reservation counts as created only when the response reports neither an overlapping
     * reservation nor an overlapping coupon. In that case reservation is assumed non-null,
     * logged-out users get it stored locally, and ThanksActivity opens with the chosen benefit.
     */
    private fun handleReservationResponse(response: ReservationRepository.Response) {
        val previousReservation = response.createReservation.previousReservation
        val previousCoupon = response.createReservation.previousCoupon
        if (previousReservation == null && previousCoupon == null) {
            val reservation = response.createReservation.reservation!!
            userPreferences.let {
                if (!it.isLoggedIn) {
                    it.storeReservation(reservation)
                }
            }
            startActivity(ThanksActivity.newIntent(this, presenter.state.benefit, reservation))
            val date = timeUtils.currentDate
            val benefit = presenter.state.benefit
            trackingUtils.sendEvent(TrackingEvent.ReservationNewCreate(reservation, date, attributable, attributableCampaign, benefit))
        } else {
            // Any overlap shows the dialog instead. Its choices come back through
            // onClickChangeReservation, onClickCancelReservation, onClickChangeCoupon or
            // onClickCancelCoupon.
            DuplicatedTransactionFragment.newInstance(response).show(supportFragmentManager, "DUPLICATED_RESERVATION")
        }
    }

    private fun trackSelectedOption(step: BookingStep, selectedOption: StepOption) {
        // Records the step name and whether the chosen option carries benefits.
        trackingUtils.sendEvent("checkout-step-select", BookingStepSelectedPayload(step.name, selectedOption.hasBenefits))
    }

    /**
     * The Date step is only derived once diners is set, so the diners !! holds when a date is
     * picked. The availability query is tracked before the presenter loads the hours.
     */
    private fun onDateSelected(selectedOption: DateOption) {
        val id = presenter.state.restaurant.id
        val dayOfTheWeek = selectedOption.date.toDayOfTheWeek()
        val payload: AvailabilityQueryPayload = AvailabilityQueryPayload(id, dayOfTheWeek, presenter.state.diners!!.value.toString())
        trackingUtils.sendEvent(EVENT_AVAILABILITY_QUERY, payload)
        presenter.onDateSelected(selectedOption)
    }

    /**
     * Missing values are replaced for tracking rather than rejected: no diners counts as 0, and no
     * date gives empty hour and weekday strings. cause.code must be non-null. The snackbar falls
     * back to the generic no-availability text when the cause has no message.
     */
    override fun onFailedReservationAttempt(cause: UnavailableReason) {
        val diners = presenter.state.diners
        val dinersCount = diners?.value ?: 0
        val date = presenter.state.date
        val dateTimestamp = date?.date
        val hour = if (dateTimestamp != null) DateUtils.parseTime(dateTimestamp) else ""
        val nameDay = if (dateTimestamp != null) DateUtils.parseNameOfDateOfWeek(dateTimestamp) else ""
        val restaurantId = presenter.state.restaurantId
        val step = presenter.state.step.name
        val payload = BookingFRAPayload(restaurantId, step, cause.code!!, dinersCount, dateTimestamp, hour, nameDay)
        trackingUtils.sendEvent(EVENT_CHECKOUT_FRA, payload)
        Snackbar.make(rootView, cause.message ?: getString(R.string.no_availability), Snackbar.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home button goes through onBackPressed, so it steps back through the booking
        // steps instead of always closing.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSelectedBenefit(benefit: Benefit) {
        // In the new checkout variant, the reveal starts with the shadow hidden and the presenter
        // moves to Checkout inside this screen. Otherwise checkout moves to ReservationActivity,
        // which needs slot to be set; the Benefit step is only derived once it is.
        if (experimentsManager.newVariantForCheckoutExperiment()) {
            startWhiteBackgroundAnimation(true)
            presenter.onBenefitSelected(benefit)
        } else {
            startCheckoutFlow(presenter.state.slot!!, benefit)
        }
    }

    /**
     * Animates only on transitions. Entering Checkout reveals the background, hiding the shadow
     * when a real benefit was chosen; leaving Checkout undoes it. Staying on one side of Checkout
     * changes nothing.
     */
    private fun handleWhiteCircleAnimation(previousStep: BookingStep?, currentStep: BookingStep, benefit: Benefit?) {
        if (currentStep == BookingStep.Checkout && previousStep != BookingStep.Checkout) {
            startWhiteBackgroundAnimation((benefit != null && benefit != Benefit.noBenefit))
        } else if (currentStep != BookingStep.Checkout && previousStep == BookingStep.Checkout) {
            undoWhiteBackgroundAnimation()
        }
    }

    /**
     * The circle grows from the view centre up to the larger side. For a 1080x600 view the centre
     * is (540, 300) and the end radius is 1080, beyond the 618 half-diagonal, so the corners are
     * covered. Below Lollipop the view just appears.
     */
    private fun startWhiteBackgroundAnimation(hideShadow : Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val maxRadius = maxOf(whiteBackground.width, whiteBackground.height)
            val cx = whiteBackground.width / 2
            val cy = whiteBackground.height / 2
            val circularReveal = ViewAnimationUtils.createCircularReveal(whiteBackground, cx.toInt(), cy.toInt(), 0f, maxRadius.toFloat())
            circularReveal.duration = 1000
            whiteBackground.visibility = View.VISIBLE
            circularReveal.start()
        } else {
            whiteBackground.visibility = View.VISIBLE
        }
        bottomShadow.setVisible(!hideShadow)
    }

    /**
     * Hides the background without animation and brings the shadow back.
     */
    private fun undoWhiteBackgroundAnimation() {
        whiteBackground.visibility = View.INVISIBLE
        bottomShadow.setVisible(true)
    }

    override fun onMenuClicked(benefit: Benefit) {
        // Tracks the restaurant and benefit ids before opening the benefit's menu gallery.
        trackingUtils.sendEvent(EVENT_FIXED_PRIZE_MENU_OPEN,
                FixedPrizeMenuPhotoOpenPayload(presenter.state.restaurant.id, benefit.id))
        startActivity(MenuGalleryActivity.newInstance(this, benefit))
    }

    /**
     * Packs the selection into a PotentialReservation under "POTENTIAL_RESERVATION". The
     * no-benefit choice becomes an empty list. The slot's datetime, date and time and the diners
     * must all be non-null, otherwise the !! operators throw.
     */
    private fun startCheckoutFlow(slot: AvailabilitySlot, benefit: Benefit) {
        val intent = Intent(this, ReservationActivity::class.java)
        val data = Bundle()
        val restaurant = presenter.state.restaurant
        val date = slot.datetime!!.toDateWithTime()
        val dateId = slot.date
        val slotTime = slot.time
        val partySize = presenter.state.diners
        val benefitsList = if (benefit.isNoBenefit) listOf() else listOf(benefit)
        data.putSerializable("POTENTIAL_RESERVATION",
                PotentialReservation(restaurant, date, dateId!!, slotTime!!, partySize!!.value, benefitsList, null,
                        attributable, attributableCampaign, null, null, 0))
        intent.putExtras(data)
        startActivity(intent)
    }

    /**
     * Order matters. The indicator and background react to the step change before
     * updateFragmentIfNeeded overwrites previousStep. In the error case previousStep is not
     * updated, so the fragment swap is retried on the next successful render.
     */
    override fun render(state: State) {
        if (previousStep != null) stepIndicator.moveTo(stepPosition(state.step))
        handleWhiteCircleAnimation(previousStep, state.step, state.benefit)
        if (state.error) {
            showErrorView(state)
        } else {
            errorLayout.visibility = View.GONE
            updateFragmentIfNeeded(state)
        }
        // A reminder is attempted once date options have finished loading and no availability has
        // been fetched yet. The 21-day throttle in createLocalNotification limits how often one is
        // really created.
        if (!presenter.state.loadingDateOptions && presenter.state.dateOptions != null && presenter.state.availability == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createLocalNotification(presenter.state.dateOptions)
            }
        }
        handleTabContent(state.step, state.diners, state.date, state.slot)
    }

    /**
     * Benefit and Checkout have no tab, so the indicator is pushed past the right edge by its own
     * extra size, moving it off screen. The other steps use their tab's x.
     */
    private fun stepPosition(step: BookingStep): Float {
        return if (step == BookingStep.Benefit || step == BookingStep.Checkout)
            rootView.width.toFloat() + stepIndicator.extraSize()
        else
            stageTab(step).getX()
    }

    /**
     * Each tab shows its chosen value or a placeholder label. For example, diners 4 is formatted
     * into booking_diners with 4, while a null slot shows the time_capitalized text.
     */
    private fun handleTabContent(step: BookingStep, diners: PartySizeOption?, date: DateOption?, slot: AvailabilitySlot?) {
        dinersText.text = diners?.let { MessageFormat.format(getString(R.string.booking_diners), diners.value) } ?:
                getString(R.string.diners_capitalized)
        dateText.text = date?.date?.shortFormattedDate() ?: getString(R.string.date)
        hourText.text = slot?.time ?: getString(R.string.time_capitalized)

        // Current step gets the "selected" resource; other steps depend on whether they already have a value
        fun selectRes(mStep: BookingStep, it: Any?, selected: Int, unselectedEmpty: Int, unselectedNotEmpty: Int) =
                if (mStep == step) selected else if (it == null) unselectedEmpty else unselectedNotEmpty

        // The receiver is the tab's value, so the colour follows the same three-way rule as the
        // icon: white when current, medium gray when empty, low black when filled.
        fun Any?.textColor(mStep: BookingStep) = ContextCompat.getColor(this@BookingActivity,
                selectRes(mStep, this, R.color.white, R.color.medium_gray, R.color.low_black))

        dinersImage.setImageResource(selectRes(BookingStep.Diners, diners, R.drawable.person_white, R.drawable.person_gray, R.drawable.person_black))
        dateImage.setImageResource(selectRes(BookingStep.Date, date, R.drawable.calendar_white, R.drawable.calendar_gray, R.drawable.calendar_black))
        hourImage.setImageResource(selectRes(BookingStep.Hour, slot, R.drawable.clock_white, R.drawable.clock_gray, R.drawable.clock_black))

        dinersText.setTextColor(diners.textColor(BookingStep.Diners))
        dateText.setTextColor(date.textColor(BookingStep.Date))
        hourText.setTextColor(slot.textColor(BookingStep.Hour))
    }

    /**
     * The current step's fragment still receives the state, so it can reflect the error under the
     * visible error layout.
     */
    private fun showErrorView(state: State) {
        errorLayout.visibility = View.VISIBLE
        fragmentOf(state.step).updateState(state)
    }

    private fun updateFragmentIfNeeded(state: State) {
        if (previousStep != state.step) {
            val name = state.step.name
            // Each step's fragment is on the back stack under its step name. Flag 0 pops back to
            // that entry and keeps it, which drops all later steps. A new transaction is only
            // committed when the step was never shown, or (a recreated screen) is not shown yet.
            if (!supportFragmentManager.popBackStackImmediate(name, 0) &&
                    supportFragmentManager.findFragmentById(R.id.container) !== fragmentOf(state.step)) {
                supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        .addToBackStack(name)
                        .replace(R.id.container, fragmentOf(state.step) as Fragment, name)
                        .commit()
            }
            // Updated only on a step change, and only on the non-error path.
            previousStep = state.step
        }
        // Every render pushes the full state to the current fragment, even when the step has not
        // changed.
        fragmentOf(state.step).updateState(state)
    }

    /**
     * Caches one fragment per step. After recreation the fragment manager's restored instance is
     * found by the step-name tag and reused; otherwise step.fragment is used. This keeps the
     * identity check in updateFragmentIfNeeded working.
     */
    private fun fragmentOf(step: BookingStep) = stepFragments.getOrPut(step) {
        supportFragmentManager.findFragmentByTag(step.name) as StepFragment<*>? ?: step.fragment
    }

    /**
     * Retries only the fetch that belongs to the current data step; Benefit and Checkout have
     * nothing to retry.
     */
    private fun retryFetchData() {
        if (presenter.state.step == BookingStep.Diners) {
            presenter.fetchDinersOptions()
        } else if (presenter.state.step == BookingStep.Date) {
            presenter.fetchDateOptions()
        } else if (presenter.state.step == BookingStep.Hour) {
            presenter.fetchAvailability()
        }
    }

    // Creates a reminder notification at most once every 21 days
    private fun createLocalNotification(dateOptions: List<AvailableDatesService.BookingDate>?) {
        // With no stored timestamp the reminder is created at once. The day count truncates, so a
        // gap of 20.9 days counts as 20 and is skipped.
        val lastCreatedNotification: Long? = userPreferences.lastNotificationCreated
        if (lastCreatedNotification != null) {
            val today = Calendar.getInstance()
            val diff = today.timeInMillis - lastCreatedNotification
            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) >= 21) {
                createLocalNotificationService(dateOptions)
            }
        } else {
            createLocalNotificationService(dateOptions)
        }
    }

    /**
     * Builds the reminder text, a deep link carrying the restaurant, region, benefit flag and
     * wording version, and a tracking event. It records the creation time before handing the
     * notification to localNotificationManager.
     */
    private fun createLocalNotificationService(dateOptions: List<AvailableDatesService.BookingDate>?) {
        val id = presenter.state.restaurant.id
        val statsRegion = userPreferences.getCurrentRegion()
        val actualRegion = statsRegion?.code
        var title = getString(R.string.ln_title) + " " + StringUtils.emoji(127837) + StringUtils.emoji(127829) + StringUtils.emoji(127790)
        // Picks 1, 2 or 3 at random; the same number chooses the description string and is sent as
        // wordingVersion in the URL.
        val wordingNumber = (1..3).shuffled().last()

        val description : String
        val hasBenefit : Boolean

        // Index 1 is the second date option; getOrNull gives null when fewer than two options
        // exist, which falls through to the without-benefit wording.
        val firstDate = dateOptions?.getOrNull(1)

        if (dateOptions != null && firstDate != null && firstDate.hasBenefits) {
            hasBenefit = true
            val benefit = dateOptions[1].benefits.first()
            // The benefit's title is put in front of the base title and the symbols appended
            // above.
            title = benefit.title + " " + title

            description = when (wordingNumber) {
                1 -> getString(R.string.ln_with_benefit_1, benefit.title, presenter.state.restaurant.name ?: "")
                2 -> getString(R.string.ln_with_benefit_2, benefit.title, presenter.state.restaurant.name ?: "")
                3 -> getString(R.string.ln_with_benefit_3, benefit.title, presenter.state.restaurant.name ?: "")
                else -> ""
            }

        } else {
            hasBenefit = false
            description = when (wordingNumber) {
                1 -> getString(R.string.ln_without_benefit_1, presenter.state.restaurant.name ?: "")
                2 -> getString(R.string.ln_without_benefit_2, presenter.state.restaurant.name ?: "")
                3 -> getString(R.string.ln_without_benefit_3, presenter.state.restaurant.name ?: "")
                else -> ""
            }
        }

        trackingUtils.sendEvent(TrackingEvent.CreateLocalNotification())

        val url = "fentabex://$actualRegion/restaurante/$id?attributable=local-notification&source=local-notification&hasBenefit=$hasBenefit&wordingVersion=$wordingNumber"

        // The timestamp is saved here, so the 21-day window counts from this creation.
        userPreferences.localNotificationCreated()
        localNotificationManager.createLocalNotification(title, description, url)
    }

    /**
     * Each step fragment is one back-stack entry. With more than one, the presenter steps back and
     * the next render pops to the earlier entry; with only the first step left, the screen closes.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            presenter.onBackPressed()
        } else {
            finish()
        }
    }

    private fun trackWidgetOpen() {
        val id = presenter.state.restaurant.id
        val internalId = presenter.state.restaurant.internalId
        val name = presenter.restaurantName()
        // Region and country codes must be non-null, otherwise the !! throws while onCreate is
        // still running.
        val region = presenter.state.restaurant.region.code!!
        val country = presenter.state.restaurant.country.code!!
        val nameOfDateOfWeek = DateUtils.parseNameOfDateOfWeek(Date())
        // True when the restaurant lists any benefit, regardless of date.
        val benefitOfTheDay = presenter.state.restaurant.benefits.isNotEmpty()
        val payload = CheckoutStartedPayload(id, internalId, name, region, country, nameOfDateOfWeek, benefitOfTheDay, attributable)
        trackingUtils.sendEvent(EVENT_CHECKOUT_STARTED, payload)
    }

    /**
     * Serializable so the whole snapshot can travel as the PresentedActivity.STATE extra set in
     * newIntent.
     */
    data class State(
        val restaurant: GraphQLRestaurant,
        val availability: Availability? = null,
        val loadingAvailability: Boolean = false,
        val dinerOptions: List<AvailableDinersService.BookingPartySize>? = null,
        val loadingDinerOptions: Boolean = false,
        val dateOptions: List<AvailableDatesService.BookingDate>? = null,
        val loadingDateOptions: Boolean = false,
        val diners: PartySizeOption? = null,
        val date: DateOption? = null,
        val slot: AvailabilitySlot? = null,
        val benefit: Benefit? = null,
        val error: Boolean = false,
        val creatingReservation: Boolean = false,
        val customerParams: CustomerParams? = null,
        val comments: String? = null
    ) : Serializable {
        /**
         * Copied from the restaurant at construction for tracking payloads.
         */
        val restaurantId: String = restaurant.id

        /**
         * The step is derived from the first missing selection. For example, with diners, date and
         * a slot that has benefits but no benefit chosen, the step is Benefit. Once a benefit is
         * set, or when the slot has no benefits, it becomes Checkout.
         */
        val step: BookingStep = if (diners == null) {
            BookingStep.Diners
        } else if (date == null) {
            BookingStep.Date
        } else if (slot == null) {
            BookingStep.Hour
        } else if (slot.hasBenefits && benefit == null) {
            BookingStep.Benefit
        } else {
            BookingStep.Checkout
        }
    }
}
