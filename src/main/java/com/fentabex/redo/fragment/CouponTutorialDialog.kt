/*
 * Shows a tutorial dialog with a single button and tells the hosting activity when the dialog
 * closes. onAttach takes the listener from the context, onDismiss notifies it, and onDetach clears
 * it.
 */
package com.fentabex.redo.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R

class CouponTutorialDialog : AppCompatDialogFragment() {

    companion object {
        const val COUPON_TUTORIAL_DIALOG = "COUPON_TUTORIAL_DIALOG"
        fun newInstance(): CouponTutorialDialog = CouponTutorialDialog()
    }

    interface Listener {

        fun onCouponTutorialDialogDismissed()
    }

    var listener: Listener? = null

    override fun getTheme(): Int {
        return R.style.CouponDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogView = inflater.inflate(R.layout.fragment_dialog_coupon_tutorial, container, false)

        // The button just dismisses the dialog, so the listener notification comes from onDismiss.
        dialogView.findViewById<View>(R.id.ok_button).setOnClickListener { dismiss() }

        return dialogView
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // After onDetach the listener is null, so a dismissal at that point notifies nobody.
        listener?.onCouponTutorialDialogDismissed()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must implement Listener, or this cast throws.
        listener = context as Listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
