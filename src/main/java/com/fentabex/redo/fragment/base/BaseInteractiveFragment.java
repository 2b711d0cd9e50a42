/*
 * Base fragment that keeps the host context as a typed listener between attach and detach. On
 * every resume it syncs the host's support action bar using two hooks a subclass can override:
 * whether to show the bar and what title it carries.
 */
package com.fentabex.redo.fragment.base;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.fentabex.redo.R;

public abstract class BaseInteractiveFragment<T> extends BaseFragment {

    public T listener;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (T) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        handleActionBarVisibility();
    }

    /**
     * The host activity must be an AppCompatActivity; if it has no support action bar, nothing
     * happens. Show and hide are called only when the bar's current state differs, while the title
     * is set on every call.
     */
    public void handleActionBarVisibility() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();

        if (supportActionBar != null) {

            if (shouldShowToolbar()) {
                if (!supportActionBar.isShowing()) {
                    supportActionBar.show();
                }
            } else {
                if (supportActionBar.isShowing()) {
                    supportActionBar.hide();
                }
            }

            supportActionBar.setTitle(getActionBarTitle());
        }
    }

    public String getActionBarTitle() {
        return getString(R.string.app_name);
    }

    public boolean shouldShowToolbar() {
        return true;
    }
}
