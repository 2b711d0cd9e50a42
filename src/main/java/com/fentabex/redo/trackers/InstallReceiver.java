/*
 * Supplies its base receiver with the class names that handle the install broadcast: the Tune
 * tracker, plus Google's conversion-tracking receiver.
 */
package com.fentabex.redo.trackers;

import java.util.ArrayList;
import java.util.List;

public class InstallReceiver extends MultipleBroadcastReceiver {

    @Override
    protected List<String> getReceivers() {
        List<String> receivers = new ArrayList<>();
        receivers.add(TuneTracker.class.getName());
        // The two literals are identical, so the Google receiver is always added.
        if ("releaseCandidate".equals("releaseCandidate")) {
            receivers.add(com.google.ads.conversiontracking.InstallReceiver.class.getName());
        }
        return receivers;
    }
}
