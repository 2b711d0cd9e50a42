/*
 * A fragment with no state or arguments of its own, whose whole view is the inflated
 * fragment_onboarding_discover layout.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R

class OnboardingDiscoverFragment : Fragment() {

    companion object {

        @JvmStatic fun newInstance(): OnboardingDiscoverFragment {
            return OnboardingDiscoverFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_onboarding_discover, container, false)
    }
}
