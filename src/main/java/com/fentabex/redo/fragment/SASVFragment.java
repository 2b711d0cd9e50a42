package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentabex.redo.widget.SingleActionStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one SingleActionStateView. Callers configure the view through binding callbacks, since
 * it only exists once the fragment transaction has run.
 */
public class SASVFragment extends Fragment {

    private final List<Runnable> bindingCallbacks = new ArrayList<>();
    private SingleActionStateView singleActionStateView;

    /**
     * Runs the callback now when the view exists, otherwise as soon as it is created.
     */
    public void addBindingCallback(Runnable callback) {
        if (singleActionStateView != null) {
            callback.run();
        } else {
            bindingCallbacks.add(callback);
        }
    }

    public SingleActionStateView getSingleActionStateView() {
        return singleActionStateView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        singleActionStateView = new SingleActionStateView(inflater.getContext());
        return singleActionStateView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Runnable> pending = new ArrayList<>(bindingCallbacks);
        bindingCallbacks.clear();
        for (Runnable callback : pending) {
            callback.run();
        }
    }

    @Override
    public void onDestroyView() {
        singleActionStateView = null;
        super.onDestroyView();
    }
}
