/*
 * Shows the user profile's fallback state inside a reservation-style holder. It shows a retry
 * prompt when loading failed, or an empty-profile prompt offering a reservation otherwise. The
 * error flag passed to bind picks the image, the texts and the callback the button triggers.
 */
package com.fentabex.redo.list.adapter

import android.view.ViewGroup
import android.widget.ImageView

import com.fentabex.redo.R
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView

class ErrorViewHolder(parent: ViewGroup,
                      listener: UserProfileAdapter.Listener)
    : ReservationViewHolder(parent, listener, R.layout.user_profile_error_state_view) {


    /**
     * The button's click listener is replaced on each bind. A holder rebound from error to empty
     * keeps only the reserve callback.
     */
    fun bind(error: Boolean) {
        if (error) {
            errorImageView.setImageResource(R.drawable.empty_error_page)
            titleTextView.text = itemView.context.getString(R.string.oops)
            subtitleTextView.text = itemView.context.getString(R.string.generic_error)
            button.text = itemView.context.getString(R.string.retry)
            button.setOnClickListener {
                listener.onClickRetry()
            }
        } else {
            errorImageView.setImageResource(R.drawable.empty_user_profile)
            titleTextView.text = itemView.context.getString(R.string.user_profile_empty_title)
            subtitleTextView.text = itemView.context.getString(R.string.user_profile_empty_subtitle)
            button.text = itemView.context.getString(R.string.reserve_now)
            button.setOnClickListener {
                listener.onClickReserve()
            }
        }
    }

    /**
     * Declares the retry and reserve callbacks that match the two button actions bind chooses
     * between.
     */
    interface Listener {
        fun onClickRetry()
        fun onClickReserve()
    }

    private val errorImageView: ImageView by bindView(R.id.error_image)

    private val titleTextView: FontTextView by bindView(R.id.title_message)

    private val subtitleTextView: FontTextView by bindView(R.id.subtitle_message)

    private val button: FontTextView by bindView(R.id.button_retry)
}
