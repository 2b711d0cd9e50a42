// Stand-in for com.tune.TuneEvent (Tune Marketing Console SDK, com.tune:tune-marketing-console-sdk),
// which no registry serves.
package com.tune;

public class TuneEvent {
    private final String eventName;

    public TuneEvent(String eventName) {
        this.eventName = eventName;
    }

    public TuneEvent withRevenue(double revenue) {
        return this;
    }

    public TuneEvent withCurrencyCode(String currencyCode) {
        return this;
    }

    public TuneEvent withAdvertiserRefId(String advertiserRefId) {
        return this;
    }

    /** Stand-in only, as in the SDK: the name given to the constructor. */
    public String getEventName() {
        return eventName;
    }
}
