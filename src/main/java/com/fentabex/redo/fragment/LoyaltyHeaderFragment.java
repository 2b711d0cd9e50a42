package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.fragment.base.Invalidable;
import com.fentabex.redo.model.Customer;

/**
 * Header of the loyalty screen: the signed-in user's points with a link to their history, or the
 * login header when nobody is signed in. invalidate() re-reads the login state and the stored
 * customer.
 */
public class LoyaltyHeaderFragment extends BaseInteractiveFragment<LoyaltyHeaderFragment.HeaderLoyaltyFragmentListener> implements Invalidable {

    private static final String LOGIN_HEADER = "LOGIN_HEADER";

    public interface HeaderLoyaltyFragmentListener {
        void showHistory();
    }

    private View loggedInHeader;
    private TextView points;

    public static LoyaltyHeaderFragment newInstance() {
        return new LoyaltyHeaderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loyalty_header, container, false);
        loggedInHeader = rootView.findViewById(R.id.logged_in_header);
        points = rootView.findViewById(R.id.header_points);
        rootView.findViewById(R.id.history_button).setOnClickListener(v -> listener.showHistory());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        invalidate();
    }

    @Override
    public void onDestroyView() {
        loggedInHeader = null;
        points = null;
        super.onDestroyView();
    }

    /**
     * Does nothing until the view exists; onViewCreated renders the first time.
     */
    @Override
    public void invalidate() {
        if (loggedInHeader == null || !isAdded()) {
            return;
        }

        boolean loggedIn = userPreferences.isLoggedIn();
        loggedInHeader.setVisibility(loggedIn ? View.VISIBLE : View.GONE);

        if (loggedIn) {
            Customer customer = userPreferences.getStoredCustomer();
            int customerPoints = customer != null ? customer.getPoints() : 0;
            points.setText(getString(R.string.audit_points_label, String.valueOf(customerPoints)));
        }

        // The login header lives in its own container and is only there while logged out.
        Fragment loginHeader = getChildFragmentManager().findFragmentByTag(LOGIN_HEADER);
        if (loggedIn && loginHeader != null) {
            getChildFragmentManager().beginTransaction().remove(loginHeader).commitAllowingStateLoss();
        } else if (!loggedIn && loginHeader == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.login_header_container, LoyaltyHeaderLoginFragment.newInstance(), LOGIN_HEADER)
                    .commitAllowingStateLoss();
        }
    }
}
