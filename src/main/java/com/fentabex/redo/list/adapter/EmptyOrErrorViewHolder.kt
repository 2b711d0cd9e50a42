/*
 * Fills one holder with either an error state or a no-results state for a search list, chosen on
 * each bind. Both states wire the same button to the listener's retry callback.
 */
package com.fentabex.redo.list.adapter

import android.view.ViewGroup
import android.widget.ImageView

import com.fentabex.redo.R
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder

class EmptyOrErrorViewHolder(parent: ViewGroup,
                             val listener: SearchAdapter.Listener) : RedoViewHolder(parent, R.layout.empty_search_recycler_view) {

    fun bind(error: Boolean) {
        // Reassigned on every bind. A view holds a single click listener, so rebinding replaces
        // the old one rather than adding another.
        button.setOnClickListener {
            listener.onClickRetry()
        }
        if (error) {
            image.setImageResource(R.drawable.error_state_booking)
            title.text = itemView.context.getText(R.string.something_went_wrong)
            subtitle.text = itemView.context.getText(R.string.generic_error)
            button.text = itemView.context.getText(R.string.retry)
        } else {
            image.setImageResource(R.drawable.empty_search_coupons)
            title.text = itemView.context.getText(R.string.filter_no_results)
            subtitle.text = itemView.context.getText(R.string.no_filters_subtitle)
            button.text = itemView.context.getText(R.string.retry)

        }
    }

    /**
     * These are declared after bind, but bind only runs once construction has set up these
     * delegates.
     */
    private val image: ImageView by bindView(R.id.error_image)

    private val title: FontTextView by bindView(R.id.title_message)

    private val subtitle: FontTextView by bindView(R.id.subtitle_message)

    private val button: FontTextView by bindView(R.id.button_retry)

}
