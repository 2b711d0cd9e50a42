/*
 * Binds each row to a review through ReviewViewHolder. The reviews list, the item count and the
 * view types come from ReviewsLoadingAdapter.
 */
package com.fentabex.redo.list.adapter

import android.view.ViewGroup
import com.fentabex.redo.ui.viewholders.RedoViewHolder

class ReviewsAdapter : ReviewsLoadingAdapter() {
    override fun onBindViewHolder(holder: RedoViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is ReviewViewHolder -> holder.bind(reviews?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder = ReviewViewHolder(parent)

    override fun getItemViewType(position: Int) = Type.REVIEW.ordinal

    override fun getItemCount(): Int = reviewsCount()
}
