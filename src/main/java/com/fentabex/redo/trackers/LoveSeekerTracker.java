/*
 * Updates a LoveSeeker score from named custom events. Ordinary engagement events add 10 and a
 * completed reservation adds 80. Events that show or answer LoveSeeker reset the score to zero and
 * set a block time in milliseconds.
 */
package com.fentabex.redo.trackers;

import com.fentabex.redo.data.api.response.GraphQLBundle;
import com.fentabex.redo.data.api.response.LoveSeekerBundle;
import com.fentabex.redo.fragment.LoveSeekerDialogFragment;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.LoveSeeker;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LoveSeekerTracker extends Tracker {

    @Inject
    LoveSeeker loveSeeker;

    @Subscribe
    public void customEvent(TrackingUtils.CustomEvent e) {
        // Block length in days when the answer is anything but SEND; SEND blocks for 90 days.
        long defaultDays=7;
        switch (e.getName()) {
            case "event-filter-apply":
            case "received-search-results":
            case "load-more":
            case "accounts-redo-register":
            case "accounts-facebook-connect":
            case "accounts-redo-login":
            case "visited_restaurant":
                // Seven event names share this case, and each occurrence adds 10.
                loveSeeker.addToScore(10);
                break;
            case "event-reservation-completed":
                loveSeeker.addToScore(80);
                break;
            case "loveSeeker-reviewInPlayStore-select":
                loveSeeker.setScore(0);
                // TimeUnit gives 90 days = 7,776,000,000 ms for SEND and 7 days = 604,800,000 ms
                // otherwise.
                loveSeeker.setBlockTime(TimeUnit.DAYS.toMillis(e.getPayload().equals(LoveSeeker.LoveSeekerSend.SEND) ? 90 : defaultDays));
                break;
            case "loveSeeker-show":
                loveSeeker.setScore(0);
                // Six hours, which is 21,600,000 ms.
                loveSeeker.setBlockTime(TimeUnit.HOURS.toMillis(6));
                break;
            case "loveSeeker-reportForm-select":
                loveSeeker.setScore(0);
                loveSeeker.setBlockTime(TimeUnit.DAYS.toMillis(e.getPayload().equals(LoveSeeker.LoveSeekerSend.SEND) ? 90 : defaultDays));
                break;
            case "home-entry-select":
                TrackingContext context = (TrackingContext) e.getPayload();
                // A one-element list matches only this context's own class, whatever its parents
                // are; params are then read from the matching context, and when neither class
                // matches nothing changes.
                if (context.matchesHierarchy(Collections.singletonList(LoveSeeker.class))) {
                    loveSeeker.setScore(0);
                    loveSeeker.setBlockTime(TimeUnit.DAYS.toMillis(context.getParamsFor(LoveSeeker.class).equals(LoveSeeker.LoveSeekerSend.SEND) ? 90 : defaultDays));
                } else if (context.matchesHierarchy(Collections.singletonList(LoveSeekerDialogFragment.class))) {
                    loveSeeker.setScore(0);
                    loveSeeker.setBlockTime(TimeUnit.DAYS.toMillis(context.getParamsFor(LoveSeekerDialogFragment.class).equals(LoveSeeker.LoveSeekerSend.SEND) ? 90 : defaultDays));
                }
                break;
            case "home-data-receive":
                List<GraphQLBundle> bundles = (List<GraphQLBundle>) e.getPayload();
                // Home data containing a LoveSeekerBundle gets the same reset and six-hour block
                // as "loveSeeker-show".
                boolean loveSeekerBundlePresent = CollectionsUtils.any(bundles, bundle -> bundle instanceof LoveSeekerBundle);

                if (loveSeekerBundlePresent) {
                    loveSeeker.setScore(0);
                    loveSeeker.setBlockTime(TimeUnit.HOURS.toMillis(6));
                }
                break;
        }
    }
}
