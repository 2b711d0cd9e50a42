/*
 * Shows a dialog warning that the user already holds a booking and offers to change it or cancel
 * the earlier one. It is opened either with an existing reservation or with a reservation-creation
 * response that carries the previous reservation and coupon. onCreate unpacks the arguments into
 * fields, and onCreateView uses FROM_RESERVATION to pick the text, button colour and which
 * Listener callback each button fires. Each callback receives this dialog so the host can act on
 * it.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.repository.ReservationRepository
import com.fentabex.redo.extension.shortFormattedDate
import com.fentabex.redo.extension.toDate
import com.fentabex.redo.extension.toDateWithTime
import com.fentabex.redo.fragment.base.BaseInteractiveDialogFragment
import com.fentabex.redo.ui.view.FontTextView
import java.io.Serializable
import kotlin.jvm.JvmStatic

class DuplicatedTransactionFragment : BaseInteractiveDialogFragment<DuplicatedTransactionFragment.Listener>() {

    companion object {
        private const val RESERVE = "RESERVE"
        private const val COUPON = "COUPON"
        private const val FROM_RESERVATION = "FROM_RESERVATION"

        @JvmStatic
        fun newInstance(reservation: GraphQLReservation): DuplicatedTransactionFragment {
            val fragment = DuplicatedTransactionFragment()
            val bundle = Bundle()
            bundle.putSerializable(RESERVE, reservation)
            bundle.putBoolean(FROM_RESERVATION, false)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(response: ReservationRepository.Response): DuplicatedTransactionFragment {
            val fragment = DuplicatedTransactionFragment()
            val bundle = Bundle()
            bundle.putSerializable(RESERVE, response.createReservation.previousReservation)
            bundle.putSerializable(COUPON, response.createReservation.previousCoupon)
            bundle.putBoolean(FROM_RESERVATION, true)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Implemented by the host. The two change callbacks pass only the dialog, while the cancel
     * callbacks also pass the booking to be cancelled.
     */
    interface Listener {
        fun onClickChangeReservation(dialog: DuplicatedTransactionFragment)
        fun onClickChangeCoupon(dialog: DuplicatedTransactionFragment)
        fun onClickCancelReservation(reservation: GraphQLReservation, dialog: DuplicatedTransactionFragment)
        fun onClickCancelCoupon(coupon: Coupon, dialog: DuplicatedTransactionFragment)
    }

    private var coupon: Coupon? = null
    private var reservation: GraphQLReservation? = null
    private var fromReservation: Boolean = false

    private lateinit var description: FontTextView
    private lateinit var changeButton: FontTextView
    private lateinit var deleteButton: FontTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The as? casts turn a missing or differently typed entry into null instead of
            // throwing.
            coupon = getSerializable(COUPON) as? Coupon
            reservation = getSerializable(RESERVE) as? GraphQLReservation
            // getBoolean returns false when the key is absent.
            fromReservation = getBoolean(FROM_RESERVATION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_duplicated_transaction, container, false)
        description = view.findViewById(R.id.description)
        changeButton = view.findViewById(R.id.change_button)
        deleteButton = view.findViewById(R.id.second_button)

        // The reservation-creation path, which can describe either a previous reservation or a
        // previous coupon.
        if (fromReservation) {
            changeButton.text = getString(R.string.choose_other_date_reservation)
            changeButton.setOnClickListener { listener.onClickChangeReservation(this) }
            changeButton.setBackgroundColor(ContextCompat.getColor(context!!, R.color.tealish))
            // When both are present, the reservation wins. The coupon branch relies on the
            // response carrying a previous coupon whenever it has no previous reservation.
            if (reservation != null) {
                // Html.fromHtml lets the string resource carry markup. A missing restaurant name
                // becomes an empty string, and the datetime is parsed with its time before being
                // shortened to a date.
                description.text = Html.fromHtml(getString(R.string.reservation_duplicated_title,
                        reservation!!.restaurant?.name.orEmpty(),
                        reservation!!.datetime.toDateWithTime().shortFormattedDate()
                ))
                deleteButton.text = getString(R.string.cancel_reservation)
                deleteButton.setOnClickListener {  listener.onClickCancelReservation(reservation!!, this)}
            } else {
                // The coupon date is parsed without a time component before formatting.
                description.text = Html.fromHtml(getString(R.string.coupon_duplicated_title,
                        coupon!!.restaurant.name,
                        coupon!!.date.toDate().shortFormattedDate()
                ))
                deleteButton.text = getString(R.string.cancel_coupon)
                deleteButton.setOnClickListener {  listener.onClickCancelCoupon(coupon!!, this)}
            }
        } else {
            // The path from an existing reservation expects one to be present, and it pairs the
            // change-coupon callback with the cancel-reservation button.
            description.text = Html.fromHtml(getString(
                    R.string.reservation_duplicated_title,
                    reservation!!.restaurant?.name.orEmpty(),
                    reservation!!.datetime.toDateWithTime().shortFormattedDate()
            ))
            changeButton.text = getString(R.string.choose_other_date_coupon)
            changeButton.setBackgroundColor(ContextCompat.getColor(context!!, R.color.dark_purple))
            changeButton.setOnClickListener { listener.onClickChangeCoupon(this) }
            deleteButton.text = getString(R.string.cancel_reservation)
            deleteButton.setOnClickListener {  listener.onClickCancelReservation(reservation!!,this)}
        }
        return view
    }

    /**
     * Applies the dialog style defined for this warning instead of the default dialog theme.
     */
    override fun getTheme(): Int = R.style.DuplicatedTransactionDialog
}
