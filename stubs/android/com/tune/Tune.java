// Stand-in for com.tune.Tune (Tune Marketing Console SDK, com.tune:tune-marketing-console-sdk),
// which no registry serves. Measured events are kept in memory instead of being sent.
package com.tune;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tune {
    private static final String TAG = "Tune";
    private static Tune instance;

    private final List<TuneEvent> measuredEvents = new ArrayList<>();

    private Tune() {
    }

    /**
     * Creates the process-wide instance on the first call; later calls return the same one.
     */
    public static synchronized Tune init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) {
            instance = new Tune();
        }
        return instance;
    }

    public synchronized void measureEvent(TuneEvent event) {
        measuredEvents.add(event);
        Log.d(TAG, "measureEvent " + event.getEventName());
    }

    /** Stand-in only, as in the SDK: the instance made by init, or null before it. */
    public static synchronized Tune getInstance() {
        return instance;
    }

    /** Stand-in only: every event given to measureEvent, oldest first. */
    public synchronized List<TuneEvent> getMeasuredEvents() {
        return Collections.unmodifiableList(new ArrayList<>(measuredEvents));
    }
}
