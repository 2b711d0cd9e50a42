/*
 * Sends app events to Crashlytics Answers. start registers the Answers kit with Fabric. Two bus
 * handlers then map custom and typed tracking events onto purchase, checkout and search events.
 * The private helpers call Answers.getInstance(), which relies on that registration having
 * happened first.
 */
package com.fentabex.redo.tracking

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.PurchaseEvent
import com.crashlytics.android.answers.SearchEvent
import com.crashlytics.android.answers.StartCheckoutEvent
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.trackers.Tracker
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.utils.TrackingConstants
import com.squareup.otto.Subscribe

import io.fabric.sdk.android.Fabric

import java.math.BigDecimal
import java.util.Currency

class FabricTracker : Tracker() {
  override fun start() {
    super.start()

    Fabric.with(context, Answers())
  }

  @Subscribe
  fun customEvent(event: TrackingUtils.CustomEvent) {
    when(event.name) {
      "event-reservation-completed" -> {
        // Assumes this event name always comes with a ReservationPayload, since the cast fails
        // otherwise.
        val payload = event.payload as TrackingConstants.ReservationPayload
        val reservation = payload.reservation
        trackRevenue(reservation)
      }
      "checkout-started" -> {
        trackStartCheckout()
      }
    }
  }

  @Subscribe
  fun trackingEvent(event: TrackingEvent) {
    when(event) {
      is TrackingEvent.SearchQueryString -> {
        trackSearch(event.query)
      }
      is TrackingEvent.ReservationNewCreate -> {
        // Both this branch and the custom "event-reservation-completed" name lead to trackRevenue.
        trackRevenue(event.reservation)
      }
    }
  }

  private fun trackRevenue(reservation: GraphQLReservation) {
    val event = PurchaseEvent()
    event.putCurrency(Currency.getInstance("USD"))
    event.putItemId(reservation.slug)
    event.putItemName("Reservation")
    event.putItemType("reservation")
    event.putSuccess(true)
    // The price is the diner count, so 3 diners logs a purchase of 3 USD.
    event.putItemPrice(BigDecimal(reservation.diners))

    Answers.getInstance().logPurchase(event)
  }

  private fun trackStartCheckout() {
    val event = StartCheckoutEvent()
    event.putCurrency(Currency.getInstance("USD"))
    event.putItemCount(1)
    // Checkout start is logged as one item at a zero total.
    event.putTotalPrice(BigDecimal(0.0))
    Answers.getInstance().logStartCheckout(event)
  }

  private fun trackSearch(query: String) {
    val event = SearchEvent()
    event.putQuery(query)
    Answers.getInstance().logSearch(event)
  }
}
