/*
 * Shows a dialog fragment with one close icon and forwards taps on it to the listener, passing the
 * dialog itself. The listener, not this fragment, decides what closing means.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fentabex.redo.R
import com.fentabex.redo.fragment.base.BaseInteractiveDialogFragment

class MigrationAlertFragment : BaseInteractiveDialogFragment<MigrationAlertFragment.Listener>() {

    private lateinit var close: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_migration_alert, container, false)

        close = view.findViewById(R.id.close)
        close.setOnClickListener {
            // With no listener attached, the tap is ignored.
            listener?.onClickClose(this)
        }

        return view
    }

    override fun getTheme(): Int {
        return R.style.DuplicatedTransactionDialog
    }

    interface Listener {
        fun onClickClose(dialog: MigrationAlertFragment)
    }

    companion object {

        /**
         * Lets Java callers write MigrationAlertFragment.newInstance(); no arguments Bundle is
         * set.
         */
        @JvmStatic
        fun newInstance(): MigrationAlertFragment {
            val fragment = MigrationAlertFragment()
            return fragment
        }
    }
}
