// Stand-in for com.tune.TuneEvent (Tune Marketing Console SDK, com.tune:tune-marketing-console-sdk),
// which no registry serves.
package com.tune;

public class TuneEvent {
    private final String eventName;
    private double revenue;
    private String currencyCode;
    private String advertiserRefId;

    public TuneEvent(String eventName) {
        this.eventName = eventName;
    }

    public TuneEvent withRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public TuneEvent withCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public TuneEvent withAdvertiserRefId(String advertiserRefId) {
        this.advertiserRefId = advertiserRefId;
        return this;
    }

    /** Stand-in only, as in the SDK: the name given to the constructor. */
    public String getEventName() {
        return eventName;
    }

    /** Stand-in only, as in the SDK. */
    public double getRevenue() {
        return revenue;
    }

    /** Stand-in only, as in the SDK. */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /** Stand-in only, as in the SDK. */
    public String getAdvertiserRefId() {
        return advertiserRefId;
    }
}
