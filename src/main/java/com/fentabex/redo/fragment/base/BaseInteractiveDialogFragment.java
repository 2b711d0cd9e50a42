/*
 * Base dialog fragment that stores the host activity as a typed listener on attach and has the
 * application graph inject its members. Subclasses call bind with their root view to bind views
 * with ButterKnife. That binding is released in onDestroy, and the listener is cleared on detach,
 * so it is usable only between onAttach and onDetach.
 */
package com.fentabex.redo.fragment.base;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;

public abstract class BaseInteractiveDialogFragment<T> extends AppCompatDialogFragment {

    private Unbinder unbinder;

    protected T listener;

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (T) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(String.format("%s must implement %sListener", activity.toString(), getClass().toString()));
        }

        RedoApplication.get(activity).inject(this);
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    protected void bind(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // bind may never have been called, which leaves unbinder null, so the release is guarded.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public int getTheme() {
        return R.style.FixedDialog;
    }
}
