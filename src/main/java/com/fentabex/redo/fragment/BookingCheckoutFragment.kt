/*
 * Runs the checkout step of a booking flow. It shows a customer form, prefilled and partly locked
 * when a stored customer is logged in, validates the fields, and hands the resulting
 * CustomerParams and comments to the host Listener. The host pushes BookingActivity.State in
 * through updateState. The fragment keeps that state and reads it to show the benefit badge, to
 * decide whether CPF and passport are required, and to send the checkout tracking event once. A
 * Facebook login exchanges its token through SignInRepository and then reruns setUpViews. The
 * login result comes back through onActivityResult to the CallbackManager created in startLogin.
 */
package com.fentabex.redo.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.fentabex.redo.R
import com.fentabex.redo.activity.BookingActivity
import com.fentabex.redo.activity.FacebookActivity
import com.fentabex.redo.activity.StepFragment
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.config.ConfigManager
import com.fentabex.redo.data.repository.ReservationRepository.ReservationParams.CustomerParams
import com.fentabex.redo.data.repository.SignInRepository
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.view.BenefitBadgeView
import com.fentabex.redo.utils.LoginUtils
import com.fentabex.redo.utils.MiscUtils
import com.fentabex.redo.utils.TrackingConstants
import com.squareup.picasso.Picasso
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

class BookingCheckoutFragment : StepFragment<BookingCheckoutFragment.Listener>() {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var signInRepository: SignInRepository

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var configManager: ConfigManager

    private var benefitBadge: BenefitBadgeView? = null
    private var bottomShadow: View? = null

    private var inputName: EditText? = null
    private var inputEmail: EditText? = null
    private var inputPhone: EditText? = null
    private var inputCpf: EditText? = null
    private var inputPassport: EditText? = null
    private var sendComments: CheckBox? = null
    private var comments: EditText? = null

    private var submit: View? = null

    private var facebookButton: View? = null
    private var facebookDisclaimer: View? = null
    private var facebookSeparator: View? = null
    private var formSeparator: View? = null

    private var phoneInputLayout: View? = null
    private var cpfInputLayout: View? = null
    private var passportInputLayout: View? = null

    private var loading: View? = null

    private var callbackManager: CallbackManager? = null

    /**
     * Set after the ReservationCheckout event is sent, so later updateState calls don't send it
     * again.
     */
    private var startTracked = false
    /**
     * The latest state from updateState, null until the host delivers one. requiresPassport and
     * requiresCPF unwrap it with !!, so a state must be delivered before setUpViews runs or the
     * form is submitted.
     */
    private var state: BookingActivity.State? = null

    interface Listener {
        fun onCreateReservationClicked(customerParams: CustomerParams, comments: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // At this point injection or the first state may still be missing; trackStartIfNeeded
        // checks both, and updateState calls it again.
        trackStartIfNeeded()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_booking_checkout, container, false)
        findViews(view)
        setUpViews()
        return view
    }

    @SuppressLint("SetTextI18n")
    private fun setUpViews() {
        // Applies a benefit that arrived before the view existed, since setBenefit from
        // updateState had no badge to fill then.
        state?.let { setBenefit(it.benefit) }

        facebookButton?.setOnClickListener {
            startLogin()
        }
        // The login-only controls follow the current login status; this method is rerun after a
        // Facebook sign-in and on activity results, so they hide once the user is logged in.
        facebookButton?.setVisible(!userPreferences.isLoggedIn())
        facebookDisclaimer?.setVisible(!userPreferences.isLoggedIn())
        facebookSeparator?.setVisible(!userPreferences.isLoggedIn())
        formSeparator?.setVisible(!userPreferences.isLoggedIn())

        if (userPreferences.isLoggedIn()) {
            // This path expects a stored customer. Name and email are locked to the account while
            // phone stays editable, and the name is joined as "first last", which customerParams
            // later splits with LoginUtils.
            val customer = userPreferences.getStoredCustomer()!!
            inputName?.isEnabled = false
            inputEmail?.isEnabled = false
            inputName?.setText(customer.firstName + " " + customer.lastName)
            inputEmail?.setText(customer.email)
            inputPhone?.setText(customer.phone)
        }

        // Both checks read the current state and config, so their visibility is recomputed on
        // every setUpViews run.
        cpfInputLayout?.setVisible(requiresCPF())
        passportInputLayout?.setVisible(requiresPassport())

        // Only toggles visibility; getComments separately ignores the typed text when the box is
        // unchecked.
        sendComments?.setOnCheckedChangeListener { _, isChecked ->
            comments?.setVisible(isChecked)
        }

        submit?.setOnClickListener { onCreateReservationClicked() }
    }

    private fun startLogin() {
        // A fresh CallbackManager is created for each login attempt, and onActivityResult forwards
        // results to the most recent one.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object: FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                // Same payload for success and failure, differing only in the flag; permission
                // sets are comma-joined and become empty strings when absent.
                val payload = { connected: Boolean ->
                    TrackingConstants.FacebookLoginPayload(
                            "new-checkout-form",
                            connected,
                            result?.recentlyGrantedPermissions?.joinToString(",") ?: "",
                            result?.recentlyDeniedPermissions?.joinToString(",") ?: ""
                    )
                }

                // Results are observed on the main thread because the success branch rebuilds
                // views through setUpViews.
                signInRepository
                        .getRequest(SignInRepository.SignInParams(result!!.accessToken.token))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            trackingUtils.sendEvent("accounts-facebook-connect", payload(true))
                            // Reruns the view setup so the form reflects the new login status.
                            setUpViews()
                        }, {
                            trackingUtils.sendEvent("accounts-facebook-connect", payload(false))
                            Timber.w(it, "Facebook login failure")
                        })
            }

            override fun onError(error: FacebookException?) {
                Timber.w(error, "Facebook login error")
            }

            override fun onCancel() {
                Timber.w("Facebook login cancelled")
            }

        })
        LoginManager.getInstance().logInWithReadPermissions(this, FacebookActivity.PERMISSIONS)
    }

    /**
     * Each step stops at the first invalid field, which keeps its error and focus, so the listener
     * is called only when every check passes.
     */
    private fun onCreateReservationClicked() {
        val customerParams = customerParams() ?: return
        val comments = getComments() ?: return

        listener.onCreateReservationClicked(customerParams, comments)
    }

    private fun getComments(): String? {
        // With the box unchecked the comments part is "", whatever the field contains.
        val comments = if (sendComments!!.isChecked) {
            comments!!.text.toString()
        } else {
            ""
        }

        // The passport number travels on the first line of the comments
        if (requiresPassport()) {
            // For example, passport "X123" with comments "late" gives "X123\nlate"; with the box
            // unchecked it gives "X123\n".
            val passport = getInputValue(inputPassport!!, getString(R.string.invalid_passport), String::isNotEmpty) ?: return null
            return "$passport\n$comments"
        }

        return comments
    }

    private fun customerParams(): CustomerParams? {
        // The name only needs to be non-empty before LoginUtils splits it into first and last
        // parts.
        val fullName = getInputValue(inputName!!, getString(R.string.first_name_error), String::isNotEmpty) ?: return null
        val nameParts = LoginUtils.extractFirstAndLastName(fullName)
        val email = getInputValue(inputEmail!!, getString(R.string.email_invalid_error), MiscUtils::isEmailValid) ?: return null
        val phone = getInputValue(inputPhone!!, getString(R.string.phone_invalid_error), MiscUtils::isPhoneValid) ?: return null
        // CPF is validated only when required; otherwise an empty string is sent.
        val cpf = if (requiresCPF()) {
            getInputValue(inputCpf!!, getString(R.string.invalid_passport), MiscUtils::isCpfValid) ?: return null
        } else {
            ""
        }

        return CustomerParams(
                email = email,
                firstName = nameParts.first,
                lastName = nameParts.second,
                phone = phone,
                cpf = cpf
        )
    }

    /**
     * Returns the untrimmed text when the predicate accepts it. Otherwise it sets the error on the
     * field, moves focus there and returns null, which callers use to stop.
     */
    private fun getInputValue(input: EditText, errorMessage: String, isValid: (String) -> Boolean): String? {
        val value = input.text.toString()
        return if (!isValid(value)) {
            input.error = errorMessage
            input.requestFocus()
            return null
        } else {
            value
        }
    }

    /**
     * Must run before setUpViews, because every view access afterwards goes through these fields.
     */
    private fun findViews(view: View) {
        benefitBadge = view.findViewById(R.id.benefit_badge)
        bottomShadow = view.findViewById(R.id.bottom_shadow)
        inputName = view.findViewById(R.id.full_name)
        inputEmail = view.findViewById(R.id.email)
        inputPhone = view.findViewById(R.id.phone)
        inputCpf = view.findViewById(R.id.cpf)
        inputPassport = view.findViewById(R.id.passport)
        sendComments = view.findViewById(R.id.send_comments)
        comments = view.findViewById(R.id.comments)
        submit = view.findViewById(R.id.submit_button_layout)
        facebookButton = view.findViewById(R.id.facebook_button)
        facebookDisclaimer = view.findViewById(R.id.facebook_login_disclaimer)
        facebookSeparator = view.findViewById(R.id.facebook_separator)
        formSeparator = view.findViewById(R.id.form_separator)
        phoneInputLayout = view.findViewById(R.id.phone_input_layout)
        cpfInputLayout = view.findViewById(R.id.cpf_input_layout)
        passportInputLayout = view.findViewById(R.id.passport_input_layout)
        loading = view.findViewById(R.id.loading)
    }

    private fun requiresPassport(): Boolean {
        // Passport is required when the restaurant's internalId is listed in the config's
        // passportRestaurants.
        return configManager.getConfig().config.passportRestaurants.contains(state!!.restaurant.internalId)
    }

    private fun requiresCPF(): Boolean {
        // CPF is required only in Brazil with a Santander benefit; a null benefit counts as false.
        // The current country is force-unwrapped.
        return userPreferences.getCurrentCountry()!!.isBrazil && state!!.benefit?.isSantander ?: false
    }

    private fun trackStartIfNeeded() {
        // Needs a state, no prior send and an injected tracker. Whichever of onCreate or
        // updateState runs once all three hold sends the event.
        if (state != null && !startTracked && this::trackingUtils.isInitialized) {
            trackingUtils.sendEvent(TrackingEvent.ReservationCheckout(state?.benefit))
            startTracked = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Refreshes the login-dependent views for any result. The asynchronous sign-in reruns
        // setUpViews again when it succeeds.
        if (view != null) {
            setUpViews()
        }
        // A result consumed by the Facebook callback manager is not passed to super.
        if (callbackManager?.onActivityResult(requestCode, resultCode, data) == true) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun updateState(state: BookingActivity.State) {
        this.state = state
        // Safe-call because updateState can arrive before the view, and then the loading view is
        // still null.
        loading?.setVisible(state.creatingReservation)
        setBenefit(state.benefit)
        trackStartIfNeeded()
    }

    private fun setBenefit(benefit: Benefit?) {
        // The badge and shadow show only for a non-null benefit other than Benefit.noBenefit;
        // otherwise the badge gets an empty list.
        val isVisible = benefit != null && benefit != Benefit.noBenefit

        benefitBadge?.fillWithBenefits(if (isVisible) listOf(benefit!!) else emptyList())
        benefitBadge?.setVisible(isVisible)

        bottomShadow?.setVisible(isVisible)
    }
}
