/*
 * Sends selected app events to the Facebook SDK. The logger is created only in the callback that
 * runs once sdkInitialize finishes. Until then the two event handlers return early and their
 * events are dropped. Coupon creation and reservations map to registration and purchase events.
 * Named custom events map to purchase, add-to-cart and viewed-content events, each with the
 * product content type and a content id. Activity starts activate the app, with no logger check.
 */
package com.fentabex.redo.trackers;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.fentabex.redo.tracking.CheckoutStartedPayload;
import com.fentabex.redo.tracking.RestaurantProfileOpenPayload;
import com.fentabex.redo.tracking.TrackingEvent;
import com.fentabex.redo.utils.TrackingConstants;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class FacebookTracker extends Tracker {
    /**
     * Sent as the content type on every event that carries a content id.
     */
    private static final String CONTENT_TYPE = "product";

    private AppEventsLogger logger;

    public FacebookTracker(final Context context) {
        // The logger is assigned asynchronously, which is why every tracking handler checks it for
        // null.
        FacebookSdk.sdkInitialize(context, () -> logger = AppEventsLogger.newLogger(context));
    }

    @Subscribe
    public void trackingEvent(final TrackingEvent trackingEvent) {
        if (logger == null) return;

        if (trackingEvent instanceof TrackingEvent.CouponNewCreate) {
            TrackingEvent.CouponNewCreate couponNewCreate = (TrackingEvent.CouponNewCreate) trackingEvent;
            Bundle extras = new Bundle();
            extras.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE);
            extras.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(couponNewCreate.getRestaurantId()));
            // The diner count is the event's value to sum, so a coupon for 3 diners logs 3.0.
            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, couponNewCreate.getDiners(), extras);
        } else if (trackingEvent instanceof TrackingEvent.ReservationNewCreate) {
            int diners = ((TrackingEvent.ReservationNewCreate) trackingEvent).getReservation().getDiners();
            // The purchase amount is the diner count in US dollars, so 4 diners log a purchase of
            // 4 USD.
            logger.logPurchase(BigDecimal.valueOf(diners), Currency.getInstance(Locale.US));
        }
    }

    @Subscribe
    public void customEvent(TrackingUtils.CustomEvent customEvent) {
        if (logger == null) return;

        // Names that match no case are ignored, and each case casts the payload to the type it
        // expects.
        switch (customEvent.getName()) {
            case "event-reservation-completed":
                final TrackingConstants.ReservationPayload payload = (TrackingConstants.ReservationPayload) customEvent.getPayload();
                logger.logPurchase(BigDecimal.valueOf(payload.getPotentialReservation().getDiners()), Currency.getInstance(Locale.US));
                break;
            case "checkout-started":
                CheckoutStartedPayload checkoutStartedPayload = (CheckoutStartedPayload) customEvent.getPayload();
                Bundle extras = new Bundle();
                extras.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE);
                extras.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(checkoutStartedPayload.getInternalId()));
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, extras);
                break;
            case "restaurant-profile-view":
                RestaurantProfileOpenPayload restaurantProfileOpenPayload = (RestaurantProfileOpenPayload) customEvent.getPayload();
                int restaurantId = restaurantProfileOpenPayload.getInternalId();
                // An internal id of 0 is treated as absent, so no viewed-content event is logged.
                if (restaurantId != 0) {
                    Bundle contentExtra = new Bundle();
                    contentExtra.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CONTENT_TYPE);
                    contentExtra.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(restaurantId));
                    logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, contentExtra);
                }
                break;
        }
    }

    @Subscribe
    public void startActivityEvent(final TrackingUtils.StartActivityEvent activityEvent) {
        AppEventsLogger.activateApp(context);
    }
}
