/*
 * Shows a rating prompt row in the home list and forwards each button tap to the Listener. Only
 * the positive answer changes this view, by advancing the ViewSwitcher. The negative and so-so
 * answers ask the listener to show a dialog, and the not-now and rate buttons hand dismissal and
 * store rating to it.
 */
package com.fentabex.redo.ui.viewholders

import android.view.ViewGroup
import android.widget.ViewSwitcher
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontButton
import com.fentabex.redo.ui.view.IconButton
import com.fentabex.redo.ui.view.LoveSeekerView.LoveSeekerAnswer

class LoveSeekerViewHolder(parent: ViewGroup, val listener: Listener) : HomeViewHolder(parent, R.layout.love_seeker) {

    private val viewSwitcher by bindView<ViewSwitcher>(R.id.viewSwitcher)
    private val positiveButton by bindView<IconButton>(R.id.positiveButton)
    private val neutralButton by bindView<IconButton>(R.id.neutralButton)
    private val negativeButton by bindView<IconButton>(R.id.negativeButton)
    private val notNowButton by bindView<FontButton>(R.id.notNow)
    private val rateButton by bindView<FontButton>(R.id.rate)

    init {
        RedoApplication.get(itemView.context).inject(this)
    }

    /**
     * Handlers are set again on every bind, replacing the previous ones on a recycled holder; the
     * bundle itself is never read.
     */
    override fun bind(bundle: GraphQLBundle) {
        positiveButton.setOnClickListener {
            // The listener learns of the answer before the switcher moves to its next child.
            listener.onSelectedPositive(LoveSeekerAnswer.YES)
            viewSwitcher.showNext()
        }

        negativeButton.setOnClickListener {
            listener.showDialog(LoveSeekerAnswer.NO)
        }

        neutralButton.setOnClickListener {
            listener.showDialog(LoveSeekerAnswer.SO_SO)
        }

        notNowButton.setOnClickListener {
            listener.onDismissLoveSeeker()
        }

        rateButton.setOnClickListener {
            listener.onRateOnPlayStore()
        }

    }

    interface Listener {
        fun onSelectedPositive(answer: LoveSeekerAnswer)
        fun showDialog(answer: LoveSeekerAnswer)
        fun onRateOnPlayStore()
        fun onDismissLoveSeeker()
    }

}
