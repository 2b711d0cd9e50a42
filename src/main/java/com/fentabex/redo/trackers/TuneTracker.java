/*
 * Forwards selected bus events to the Tune SDK. start() initializes the Tune instance from two
 * string resources. The lifecycle subscribers pass the activity carried as payload to
 * TuneActivity. customEvent maps a few event names to Tune measurements. The tune field is set
 * only in start(), so start must run before customEvent handles any name it measures.
 */
package com.fentabex.redo.trackers;

import android.app.Activity;
import android.content.Context;

import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.tracking.BookingStepSelectedPayload;
import com.fentabex.redo.utils.TrackingConstants;
import com.squareup.otto.Subscribe;
import com.tune.Tune;
import com.tune.TuneEvent;
import com.tune.ma.application.TuneActivity;

import timber.log.Timber;

public class TuneTracker extends Tracker {

    private final Context context;
    private Tune tune;

    public TuneTracker(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        super.start();
        tune = Tune.init(context, context.getString(R.string.tune_advertiser_id), context.getString(R.string.tune_conversion_key));
    }

    @Subscribe
    public void onStartActivity(TrackingUtils.StartActivityEvent activityEvent) {
        // Lifecycle events built by TrackingUtils carry the Activity they were made from as
        // payload, so this cast holds for them.
        TuneActivity.onStart((Activity) activityEvent.getPayload());
    }

    @Subscribe
    public void onStopActivity(TrackingUtils.StopActivityEvent activityEvent) {
        TuneActivity.onStop((Activity) activityEvent.getPayload());
    }

    @Subscribe
    public void onResumeActivity(TrackingUtils.ResumeActivityEvent event) {
        TuneActivity.onResume((Activity) event.getPayload());
    }

    @Subscribe
    public void customEvent(TrackingUtils.CustomEvent event) {
        // Names not listed here are ignored.
        switch (event.getName()) {
            case "restaurant-profile-view":
                tune.measureEvent(new TuneEvent("restaurant-profile-view"));
                break;

            case "checkout-step-select":

                // The payload must be a BookingStepSelectedPayload; for example a step of "Guests"
                // yields the event name "checkout-step-select-guests".
                BookingStepSelectedPayload reservationPayload = (BookingStepSelectedPayload) event.getPayload();
                String eventName = "checkout-step-select" + "-" + reservationPayload.getStep().toLowerCase();
                tune.measureEvent(new TuneEvent(eventName));

                break;
            case "checkout-started":
                tune.measureEvent(new TuneEvent("checkout-started"));
                break;
            case "event-reservation-completed":
                try {
                    TrackingConstants.ReservationPayload payload = (TrackingConstants.ReservationPayload) event.getPayload();
                    GraphQLReservation reservation = payload.getReservation();

                    // Revenue is the diner count, the currency is fixed to USD, and the
                    // reservation number becomes the advertiser reference id.
                    tune.measureEvent(new TuneEvent("Reservation")
                            .withRevenue(reservation.getDiners())
                            .withCurrencyCode("USD")
                            .withAdvertiserRefId(String.valueOf(reservation.getReservationNumber())));
                } catch (Exception e) {
                    // Any exception in this block, including a wrong payload type, is logged as a
                    // warning and no event is measured.
                    Timber.w(e, "Error obtaining reservation.");
                }
                break;

        }

    }
}
