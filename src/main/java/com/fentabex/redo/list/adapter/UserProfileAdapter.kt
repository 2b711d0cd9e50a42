/*
 * Lists the user's pending reviews and then their future reservations, or shows a single row while
 * loading or on error. The adapter never notifies itself, so callers must refresh it after
 * changing me, error or loading. State decides the count, view type, created holder and binding
 * together.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.fentabex.redo.data.api.response.UserProfile

class UserProfileAdapter(var me: UserProfile, val listener: Listener) : RecyclerView.Adapter<ReservationViewHolder>() {
  var error: Boolean = false
  var loading: Boolean = false

  enum class ViewType {
    PendingReviewType,
    FutureReservationType,
    ErrorType,
    Loading
  }

  /**
   * Ignores viewType and checks the current state, so the holder's kind follows the state at
   * creation time.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder =
          if (showErrorViewHolder()) {
            ErrorViewHolder(parent, listener)
          } else {
            ReservationViewHolder(parent, listener)
          }

  /**
   * For example, 2 pending and 3 future give 5 rows, while loading, an error or two empty lists
   * give 1 row.
   */
  override fun getItemCount(): Int = if (showErrorViewHolder() || loading) 1 else me.pendingReviews.size + me.futureReservations.size

  override fun getItemViewType(position: Int): Int =
          when {
            showErrorViewHolder() -> ViewType.ErrorType.ordinal
            loading               -> ViewType.Loading.ordinal
            position < me.pendingReviews.size  -> ViewType.PendingReviewType.ordinal
            else                  -> ViewType.FutureReservationType.ordinal
          }

  override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
    // The cast depends on onCreateViewHolder having made an ErrorViewHolder under the same state.
    if (showErrorViewHolder()) {
      (holder as ErrorViewHolder).bind(error)
    } else {
      // While loading, the same holder shows the loading state and nothing from me is bound.
      holder.setLoading(loading)
      if (loading) return
      // Pending reviews come first, followed by future reservations
      val pendingCount = me.pendingReviews.size
      if (pendingCount > position) {
        holder.bind(me.pendingReviews[position])
      } else {
        // With 2 pending reviews, position 3 maps to futureReservations[1].
        holder.bind(me.futureReservations[position - pendingCount])
      }
    }
  }

  /**
   * Loading wins over error, and two empty lists count as the error case. In that case bind
   * receives false.
   */
  private fun showErrorViewHolder() =
          !loading && (error || (me.pendingReviews.isEmpty() && me.futureReservations.isEmpty()))

  /**
   * One object serves both holder kinds.
   */
  interface Listener : ErrorViewHolder.Listener, ReservationViewHolder.Listener
}
