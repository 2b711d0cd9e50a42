/*
 * Shows a connection-error row whose retry button forwards taps to the listener. The handler is
 * set once at construction, so bind has nothing to update and ignores the bundle.
 */
package com.fentabex.redo.ui.viewholders

import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.ui.utils.bindView

class HomeConnectionErrorViewHolder(parent: ViewGroup, val listener: Listener) : HomeViewHolder(parent, R.layout.connection_error_state_view) {

    val retryButton by bindView<View>(R.id.button_retry)

    init {
        retryButton.setOnClickListener { listener.onRetryClicked() }
    }

    override fun bind(bundle: GraphQLBundle) {}

    interface Listener {
        fun onRetryClicked()
    }
}
