/*
 * Connects an UpdateDialog's update button so that clicks call goToMarket(), and removes that
 * connection on unbind().
 */
package com.fentabex.redo.utils;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;
    private View updateButton;

    public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
        this.target = target;
        View view;
        // Throws if source has no view with this id; the description string names the method in
        // that error.
        view = Utils.findRequiredView(source, R.id.updateButton, "method 'goToMarket'");
        updateButton = view;
        // The debouncing listener suppresses rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goToMarket();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind() may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        updateButton.setOnClickListener(null);
        updateButton = null;
    }
}
