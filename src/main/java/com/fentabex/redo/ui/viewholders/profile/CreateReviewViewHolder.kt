/*
 * Makes the whole row a click target: a tap anywhere on the item view calls onCreateReviewClicked
 * on the listener given at construction.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.ViewGroup
import com.fentabex.redo.R

class CreateReviewViewHolder(parent: ViewGroup, val listener: Listener) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.takes_reservations_view_holder) {

    init {
        itemView.setOnClickListener {
            listener.onCreateReviewClicked()
        }
    }

    interface Listener {

        fun onCreateReviewClicked()
    }
}
