// Stand-in for com.crashlytics.android.answers.Answers (com.crashlytics.sdk.android:answers),
// which no registry serves. Logged events are kept in memory, in order, instead of being sent.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers extends Kit {
    private static final String TAG = "Answers";
    private static final Answers unregistered = new Answers();

    private final List<AnswersEvent> loggedEvents = new ArrayList<>();

    /**
     * The instance given to Fabric.with; before that, one shared instance that is not registered.
     */
    public static Answers getInstance() {
        Answers registered = Fabric.getKit(Answers.class);
        return registered != null ? registered : unregistered;
    }

    public void logPurchase(PurchaseEvent event) {
        log(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        log(event);
    }

    public void logSearch(SearchEvent event) {
        log(event);
    }

    private synchronized void log(AnswersEvent event) {
        loggedEvents.add(event);
        Log.d(TAG, event.getClass().getSimpleName() + " " + event.getAttributes());
    }

    /** Stand-in only: every event logged on this instance, oldest first. */
    public synchronized List<AnswersEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
    }
}
