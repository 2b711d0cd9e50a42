/*
 * Shows the onboarding login screen and passes each of its three button taps to the host's
 * Listener: Facebook login, login with Redo, or sign-up. onCreateView inflates the layout, and
 * onViewCreated then wires the clicks, so the views with these ids exist before any listener is
 * set. The fragment does no login work itself.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fentabex.redo.R
import com.fentabex.redo.fragment.base.BaseInteractiveFragment
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView

class OnboardingLoginFragment : BaseInteractiveFragment<OnboardingLoginFragment.Listener>() {

    /**
     * Reached through `listener`, which comes from BaseInteractiveFragment typed with this
     * interface; one callback per button.
     */
    interface Listener {
        fun requestToLoginWithFacebook();
        fun requestToLoginWithRedo();
        fun requestToSignUp();
    }

    private val facebookButton by bindView<RelativeLayout>(R.id.facebook_button)
    private val loginButton by bindView<FontTextView>(R.id.log_in)
    private val signUpButton by bindView<FontTextView>(R.id.sign_up)

    companion object {
        @JvmStatic fun newInstance(): OnboardingLoginFragment {
            return OnboardingLoginFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap only forwards the request; the host decides what login or sign-up means.
        facebookButton.setOnClickListener { listener.requestToLoginWithFacebook() }
        loginButton.setOnClickListener { listener.requestToLoginWithRedo() }
        signUpButton.setOnClickListener { listener.requestToSignUp() }
    }
}
