/*
 * Dialog where the user picks one of five error types, may type a reason, and sends both to the
 * host. onAttach takes the host context as the Listener, and onViewCreated looks up the views and
 * wires them. Checking an option stores its report code in selectedError and shows the send
 * button. Send passes that code and the reason text to the listener and then dismisses; close only
 * dismisses.
 */
package com.fentabex.redo.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import com.fentabex.redo.R

class ReportProfileErrorDialog : AppCompatDialogFragment() {


    /**
     * Null until an option is checked. Holds the checked option's report code passed to the listener.
     */
    private var selectedError: String? = null

    /**
     * Assigned in onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wrongPhone: RadioButton
    private lateinit var wrongOpeningTime: RadioButton
    private lateinit var wrongAddress: RadioButton
    private lateinit var permanentlyClosed: RadioButton
    private lateinit var other: RadioButton

    private lateinit var reason: EditText
    private lateinit var send: Button
    private lateinit var close: ImageView

    interface Listener {
        fun onErrorReported(selectedError: String, reason: String)
    }

    /**
     * Set in onAttach from the host context; the send handler calls it with ?. so a null listener
     * is skipped.
     */
    private var listener: Listener? = null

    companion object {

        fun newInstance(): ReportProfileErrorDialog {
            return ReportProfileErrorDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_report_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        wrongPhone = view.findViewById(R.id.wrong_phone)
        wrongOpeningTime = view.findViewById(R.id.wrong_opening_time)
        wrongAddress = view.findViewById(R.id.wrong_address)
        permanentlyClosed = view.findViewById(R.id.permanently_closed)
        other = view.findViewById(R.id.other)

        reason = view.findViewById(R.id.reason)
        send = view.findViewById(R.id.send)
        close = view.findViewById(R.id.close)

        // The send button only becomes visible once an error type has been picked
        val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            // The option the group unchecks reports too, so only a checked one is taken.
            if (isChecked) selectedError = when (buttonView.id) {
                R.id.wrong_phone -> "wrong-phone"
                R.id.wrong_opening_time -> "wrong-opening-hours"
                R.id.wrong_address -> "wrong-address"
                R.id.permanently_closed -> "restaurant-closed"
                R.id.other -> "other"
                else -> throw IllegalStateException("Unknown option")
            }
            // Runs for unchecks as well as checks; nothing in this class hides the button again.
            send.visibility = View.VISIBLE
        }

        // One shared listener for all five options; the id of the changed button picks the code.
        listOf(wrongPhone, wrongOpeningTime, wrongAddress, permanentlyClosed, other).forEach({
            it.setOnCheckedChangeListener(onCheckedChangeListener)
        })

        close.setOnClickListener { dismiss() }
        send.setOnClickListener {
            // Relies on a checked option having set selectedError first; the !! throws if none
            // has.
            listener?.onErrorReported(selectedError!!, reason.text.toString())
            dismiss()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A host that does not implement Listener makes this cast fail, and it is rethrown
            // with the host's class name in the message.
            listener = context as Listener;
        } catch (e: ClassCastException) {
            throw ClassCastException(context?.javaClass?.simpleName + " must implement ReportProfileErrorDialog.Listener")
        }
    }
}
