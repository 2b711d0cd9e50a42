/*
 * Reports app activity to the Branch SDK. start configures the shared Branch instance and sets a
 * user identity. The bus handlers keep that identity in step with login and logout, and send a
 * commerce event for each new reservation. Every Branch call goes through
 * Branch.getAutoInstance(context), so all of them act on the instance configured in start.
 */
package com.fentabex.redo.tracking

import com.fentabex.redo.data.UserManager
import com.fentabex.redo.model.Customer
import com.fentabex.redo.trackers.Tracker
import com.fentabex.redo.utils.UserPreferences
import com.squareup.otto.Subscribe

import io.branch.referral.Branch
import io.branch.referral.util.CommerceEvent
import io.branch.referral.util.CurrencyType
import io.branch.referral.util.Product

import java.util.UUID

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

class BranchTracker : Tracker() {

  @Inject lateinit var userPreferences: UserPreferences

  override fun start() {
    super.start()

    with(Branch.getAutoInstance(context)) {
      Branch.enableLogging()

      Branch.setPlayStoreReferrerCheckTimeout(3000L)
      setNetworkTimeout(3000)

      // A random identity is set first; loginCustomer then replaces it with the stored customer's
      // email only when someone is logged in.
      setIdentity(UUID.randomUUID().toString())
      loginCustomer()
    }
  }

  /**
   * Only ReservationNewCreate is handled here; any other TrackingEvent passes through without
   * effect.
   */
  @Subscribe fun trackingEvent(event: TrackingEvent) {
    when (event) {
      is TrackingEvent.ReservationNewCreate -> {
        val reservation = event.reservation
        val commerceEvent = CommerceEvent().apply {
          setCurrencyType(CurrencyType.USD)
          setTransactionID(reservation.reservationNumber.toString())
          // Revenue is the diner count, not money: a reservation for 4 diners reports 4.0 USD.
          setRevenue(reservation.diners.toDouble())
        }
        val product = Product().apply {
          // The restaurant may be null, and then both the sku and the name are passed as null.
          setSku(reservation.restaurant?.id)
          setName(reservation.restaurant?.name)
          setQuantity(1)
        }
        commerceEvent.setProducts(arrayListOf(product))
        Branch.getAutoInstance(context).sendCommerceEvent(commerceEvent)
      }
    }
  }

  @Subscribe fun onLoginUser(event: UserManager.UserObtained) {
    loginCustomer()
  }

  @Subscribe fun onLogout(logout: UserPreferences.Logout) {
    Branch.getAutoInstance(context).logout()
  }

  private fun loginCustomer() {
    when {
      userPreferences.isLoggedIn() -> {
        val customer: Customer = userPreferences.storedCustomer
        Branch.getAutoInstance(context).setIdentity(customer.email)
      }
    }
  }

  companion object {
    /**
     * getString throws JSONException when "~feature" is absent, and that case returns null.
     */
    fun branchFeature(params: JSONObject): String? {
      return try {
        params.getString("~feature")
      } catch (e: JSONException) {
        null
      }
    }

    fun branchFirstSession(params: JSONObject): Boolean {
      return if (params.has("+is_first_session")) {
        try {
          params.get("+is_first_session") as Boolean
        } catch (e: JSONException) {
          false
        }

      } else {
        false
      }
    }
  }

}
