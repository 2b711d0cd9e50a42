/*
 * Action that yields the fragment to display, built with the given tracking context.
 */
package com.fentabex.redo.list.action;

import android.support.v4.app.Fragment;

import com.fentabex.redo.trackers.TrackingContext;

public interface FragmentAction extends Action {
    Fragment getFragment(TrackingContext trackingContext);
}
