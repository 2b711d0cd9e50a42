/*
 * Receives an action together with the tracking context it came from.
 */
package com.fentabex.redo.list.action;

import com.fentabex.redo.trackers.TrackingContext;

public interface ActionListener {

    void onAction(Action action, TrackingContext source);

}
