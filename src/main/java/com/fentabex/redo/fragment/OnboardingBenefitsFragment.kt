/*
 * Shows the static onboarding benefits layout, with no state, arguments or click handling;
 * newInstance just calls the constructor and sets no arguments.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R

class OnboardingBenefitsFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_onboarding_benefits, container, false)
  }

  companion object {
    @JvmStatic
    fun newInstance(): OnboardingBenefitsFragment {
      val fragment = OnboardingBenefitsFragment()
      return fragment
    }
  }
}
