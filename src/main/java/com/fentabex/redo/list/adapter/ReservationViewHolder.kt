/*
 * Binds one reservation card in a list, either a future reservation or a pending review. Both bind
 * overloads first call innerBind to fill the shared fields, then choose which action views show
 * and route their clicks to the listener. innerBind fills the text fields, then hands off to
 * configBenefit and configComments. Those two reset every view they touch, so a recycled holder
 * keeps nothing from its previous item. setLoading switches the skeleton placeholders and hides
 * the optional sections until the next bind.
 */
package com.fentabex.redo.list.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.support.v7.widget.PopupMenu
import android.view.View
import android.view.ViewGroup
import at.blogc.android.views.ExpandableTextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.PendingReview
import com.fentabex.redo.extension.formatToDayWithoutMonth
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.extension.toDateWithTime
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.view.SkeletonLayout
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.UserPreferences
import java.text.MessageFormat
import javax.inject.Inject

/**
 * layoutId defaults to the future-reservation cell; any other layout passed in must contain every
 * id bound below.
 */
open class ReservationViewHolder(
  parent: ViewGroup,
  val listener: UserProfileAdapter.Listener,
  layoutId: Int = R.layout.cell_future_reservation
) : RedoViewHolder(parent, layoutId) {

  /**
   * Filled by the injection in init, before any bind; innerBind reads currentRegion from it with
   * !!, so binding throws if no region is stored.
   */
  @Inject
  lateinit var userPreferences: UserPreferences

  private val restaurantName: FontTextView by bindView(R.id.restaurant_name)
  private val restaurantAddress: FontTextView by bindView(R.id.restaurant_address)
  private val date: FontTextView by bindView(R.id.date)
  private val time: FontTextView by bindView(R.id.time)
  private val diners: FontTextView by bindView(R.id.diners)
  private val loyaltyPoints: FontTextView by bindView(R.id.loyalty_points)
  private val terms: ExpandableTextView by bindView(R.id.terms_description)
  private val termsToggle: FontTextView by bindView(R.id.conditions_toggle)
  private val benefitText: FontTextView by bindView(R.id.benefit)
  private val withoutBenefitText: FontTextView by bindView(R.id.without_benefit)
  private val commentTitle: FontTextView by bindView(R.id.comment_title)
  private val commentBody: FontTextView by bindView(R.id.comment_body)
  private val cancelReservation: FontTextView by bindView(R.id.cancel_reservation)
  private val commentSeparator: View by bindView(R.id.separator_3)

  private val share: View by bindView(R.id.share)
  private val options: View by bindView(R.id.options)
  private val goToProfile: FontTextView by bindView(R.id.profile)
  private val rate: FontTextView by bindView(R.id.rate)
  /**
   * Lazy, so it is first read in configBenefit before any partner color is applied; it therefore
   * holds the layout's own colors, and later binds can restore them.
   */
  private val defaultBenefitTextColors by lazy { benefitText.textColors }

  init {
    RedoApplication.get(itemView.context).inject(this)
  }

  /**
   * The pending-review card hides share, profile and cancel and shows rate; tapping either the
   * card or rate opens the review.
   */
  fun bind(pendingReview: PendingReview) {
    innerBind(pendingReview.reservation)
    share.setVisible(false)
    goToProfile.setVisible(false)
    cancelReservation.setVisible(false)
    rate.setVisible(true)

    itemView.setOnClickListener({listener.onClickReview(pendingReview)})
    rate.setOnClickListener({listener.onClickReview(pendingReview)})
    options.setOnClickListener({
      val context = itemView.context

      val popupMenu = PopupMenu(context, it)
      popupMenu.inflate(R.menu.pending_review)
      // Only goToProfile is acted on, but returning true marks every menu item click as handled.
      popupMenu.setOnMenuItemClickListener {
        if (it.itemId == R.id.goToProfile) {
          listener.onClickProfile(pendingReview.restaurant)
        }
        true
      }
      popupMenu.show()
    })
  }
  
  /**
   * The future-reservation card shows share, profile and cancel and hides rate; tapping the card
   * opens the reservation.
   */
  fun bind(reservation: GraphQLReservation) {
    innerBind(reservation)
    share.setVisible(true)
    goToProfile.setVisible(true)
    cancelReservation.setVisible(true)
    rate.setVisible(false)

    itemView.setOnClickListener({listener.onClickSeeReservation(reservation)})

    share.setOnClickListener({listener.onClickShare(reservation)})

    options.setOnClickListener({
      val context = itemView.context

      val popupMenu = PopupMenu(context, it)
      popupMenu.inflate(R.menu.future_reservation)
      popupMenu.setOnMenuItemClickListener {
        when (it.itemId) {
          R.id.addToCalendar -> listener.onClickAddToCalendar(reservation)
          R.id.map -> listener.onClickSeeOnMap(reservation)
        }
        true
      }
      popupMenu.show()
    })

    // The !! means this tap throws if the reservation has no restaurant, unlike innerBind, which
    // reads restaurant null-safely.
    goToProfile.setOnClickListener({listener.onClickProfile(reservation.restaurant!!)})

    // Cancelling needs confirmation: only the positive button calls onClickCancelReservation, and
    // the negative button has no listener, so it just dismisses the dialog.
    cancelReservation.setOnClickListener({
      val context = itemView.context

      AlertDialog.Builder(context)
          .setMessage(itemView.context.getString(R.string.ask_for_reserve_cancelation))
          .setNegativeButton(itemView.context.getString(R.string.no), null)
          .setPositiveButton(R.string.yes, { _, _ -> listener.onClickCancelReservation(reservation) })
          .create()
          .show()
    })
  }

  private fun innerBind(reservation: GraphQLReservation) {
    with(reservation) {
      restaurantName.text = restaurant?.name
      restaurantAddress.text = "${restaurant?.address} - ${restaurant?.zone?.name}"
      this@ReservationViewHolder.date.text = datetime.toDateWithTime().formatToDayWithoutMonth()
      this@ReservationViewHolder.time.text = reservation.time

      val dinerTextFormat = itemView.context.getString(R.string.booking_diners)
      // MessageFormat fills indexed placeholders in booking_diners with diners; for example, a
      // pattern "{0}" with 4 diners yields "4".
      this@ReservationViewHolder.diners.text = MessageFormat.format(dinerTextFormat, reservation.diners)

      val loyaltyEnabled = userPreferences.currentRegion!!.isLoyaltyEnabled

      // Points show only when the region enables loyalty and points is non-null, so 50 renders
      // "+50 pts". Otherwise the text is cleared so a recycled row drops old points.
      if (loyaltyEnabled && points != null) {
        loyaltyPoints.text = "+${points!!} pts"
      } else {
        loyaltyPoints.text = ""
      }

      configBenefit(reservation)
      configComments(reservation)
    }

  }

  @SuppressLint("SetTextI18n")
  private fun configBenefit(reservation: GraphQLReservation) {
    // Only the first benefit is displayed, even when the list holds several.
    val hasBenefit = reservation.benefits.isNotEmpty()
    termsToggle.setVisible(hasBenefit)
    // The listener is set even when the toggle is hidden, so every rebind replaces it.
    termsToggle.setOnClickListener({
      if (terms.isExpanded) {
        terms.collapse()
      } else {
        terms.expand()
      }
    })

    if (hasBenefit) {
      val benefit = reservation.benefits[0]
      benefitText.text = "${benefit.title} ${benefit.subtitle}"
      benefitText.visibility = View.VISIBLE
      // Restoring the default color first stops a previous item's partner color from carrying
      // over. Color.parseColor throws IllegalArgumentException if the partner's color string
      // cannot be parsed.
      benefitText.setTextColor(defaultBenefitTextColors)
      benefit.partner?.brandingColors?.text?.let {
        benefitText.setTextColor(Color.parseColor(it))
      }
      withoutBenefitText.setVisible(false)

      terms.text = benefit.terms.joinToString("\n")
      terms.setVisible(true)
    } else {
      benefitText.text = ""
      // INVISIBLE rather than hidden keeps the benefit line's space while the no-benefit text
      // shows.
      benefitText.visibility = View.INVISIBLE
      withoutBenefitText.setVisible(true)

      terms.text = ""
      terms.setVisible(false)
    }

    // To collapse this view in case it was already expanded.
    terms.collapse()
  }

  private fun configComments(reservation: GraphQLReservation) {
    // A null, empty or whitespace-only comment hides the separator, title and body together.
    if (reservation.comments.isNullOrBlank()) {
      commentSeparator.setVisible(false)
      commentBody.setVisible(false)
      commentTitle.setVisible(false)
    } else {
      commentSeparator.setVisible(true)
      commentBody.setVisible(true)
      commentTitle.setVisible(true)
      commentBody.text = reservation.comments
    }
  }

  /**
   * Every placeholder toggled by setLoading; each id must exist in the inflated layout.
   */
  private val skeletons: List<SkeletonLayout> by bindViews(
      R.id.benefit_skeleton, R.id.cancel_reservation_skeleton, R.id.conditions_toggle_skeleton,
      R.id.date_skeleton, R.id.diners_skeleton, R.id.options_skeleton, R.id.profile_skeleton,
      R.id.restaurant_address_skeleton, R.id.restaurant_name_skeleton, R.id.share_skeleton,
      R.id.time_skeleton, R.id.tolerance_skeleton)

  /**
   * The three comment views and the no-benefit text are hidden whatever the flag is; only a later
   * bind, through configBenefit and configComments, shows them again.
   */
  fun setLoading(loading: Boolean) {
    for (skeleton in skeletons) {
      skeleton.loading = loading
    }
    withoutBenefitText.setVisible(false)
    commentBody.setVisible(false)
    commentTitle.setVisible(false)
    commentSeparator.setVisible(false)
  }

  /**
   * The listener property is typed UserProfileAdapter.Listener, so bind calls go through that type
   * rather than through this nested interface.
   */
  interface Listener {
    fun onClickReview(pendingReview: PendingReview)
    fun onClickShare(reservation: GraphQLReservation)
    fun onClickCancelReservation(reservation: GraphQLReservation)
    fun onClickAddToCalendar(reservation: GraphQLReservation)
    fun onClickSeeOnMap(reservation: GraphQLReservation)
    fun onClickProfile(restaurant: GraphQLRestaurant)
    fun onClickSeeReservation(reservation: GraphQLReservation)
  }
}
