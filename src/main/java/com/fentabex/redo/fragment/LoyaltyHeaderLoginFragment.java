/*
 * Inflates the logged-out loyalty header and forwards each tap on its login button to
 * listener.login(); it keeps no state of its own, and LoyaltyHeaderFragment adds or removes it as
 * the login state changes.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentabex.redo.R;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;

/**
 * Loyalty header for a visitor who is not signed in: it invites them to log in.
 */
public class LoyaltyHeaderLoginFragment extends BaseInteractiveFragment<LoyaltyHeaderLoginFragment.LoyaltyHeaderLoginFragmentListener> {

    /**
     * login() is the only callback, made once per tap on the header's login button.
     */
    public interface LoyaltyHeaderLoginFragmentListener {
        void login();
    }

    public static LoyaltyHeaderLoginFragment newInstance() {
        return new LoyaltyHeaderLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loyalty_header_login, container, false);
        // The lambda reads listener when the tap happens, not when the view is built.
        rootView.findViewById(R.id.header_login_button).setOnClickListener(v -> listener.login());
        return rootView;
    }
}
