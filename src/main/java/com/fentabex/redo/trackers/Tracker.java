/*
 * Base tracker whose start() registers it on the injected Otto bus for event delivery.
 */
package com.fentabex.redo.trackers;

import android.content.Context;

import com.squareup.otto.Bus;

import javax.inject.Inject;

public abstract class Tracker {
    @Inject
    Bus bus;
    @Inject
    public Context context;


    public void start() {
        bus.register(this);
    }

}
