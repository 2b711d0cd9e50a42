/*
 * Shows a restaurant profile's connection-error state; the retry button, wired once at
 * construction, forwards taps to the supplied listener, and bind is empty, so restaurant data and
 * the loading flag are ignored.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView

class ProfileConnectionErrorViewHolder(parent: ViewGroup, val listener: Listener) : RestaurantProfileViewHolder(parent, R.layout.connection_error_state_view) {

    interface Listener {
        fun onRetryClicked()
    }

    val retryButton by bindView<FontTextView>(R.id.button_retry)

    init {
        retryButton.setOnClickListener {
            listener.onRetryClicked()
        }
    }

    override fun bind(restaurant: GraphQLRestaurant, loading: Boolean) {

    }
}
