/*
 * Shows the onboarding step that asks for location access and passes the user's choice to the host
 * through the listener kept by the base class. Enabling location asks the host for the permission
 * prompt, while declining asks it for the region selector instead.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.fragment.base.BaseInteractiveFragment
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontButton
import com.fentabex.redo.ui.view.FontTextView

class OnboardingLocationFragment : BaseInteractiveFragment<OnboardingLocationFragment.Listener>() {

  /**
   * Both buttons are bound to views in the inflated layout, so they can only be used after
   * onCreateView has returned a view.
   */
  val enableLocationButton : FontButton by bindView(R.id.enable_location)

  val notNowButton : FontTextView by bindView(R.id.not_now)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_onboarding_location, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Handlers are attached here, once the bound views exist.
    notNowButton.setOnClickListener { listener.requestToShowRegionSelectorDialog() }
    enableLocationButton.setOnClickListener { listener.requestToShowLocationPermission() }
  }

  interface Listener {
    fun requestToShowLocationPermission()
    fun requestToShowRegionSelectorDialog()
  }

  companion object {
    @JvmStatic
    fun newInstance(): OnboardingLocationFragment {
      val fragment = OnboardingLocationFragment()
      return fragment
    }
  }
}
