package com.fentabex.redo.trackers;

import android.app.Application;

import com.amplitude.api.Amplitude;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Sends custom events and screen views to Amplitude, identified by the customer's email once one
 * is known. The SDK queues events on the device and uploads them in batches.
 */
public class AmplitudeTracker extends Tracker {

    /**
     * The Amplitude project key. There is no string resource for it; this is the app's setting.
     */
    static final String API_KEY = "redo-android";

    /**
     * The current Amplitude session, or -1 before start() initialised the SDK.
     */
    public static long getAmplitudeSessionId() {
        return Amplitude.getInstance().getSessionId();
    }

    @Override
    public void start() {
        super.start();
        Amplitude.getInstance()
                .initialize(context, API_KEY)
                .enableForegroundTracking((Application) context.getApplicationContext());
    }

    @Subscribe
    public void customEvent(TrackingUtils.CustomEvent event) {
        Amplitude.getInstance().logEvent(event.getName());
    }

    @Subscribe
    public void screenView(TrackingUtils.ScreenView screenView) {
        try {
            Amplitude.getInstance().logEvent("screen-view",
                    new JSONObject().put("screen", screenView.getScreen()));
        } catch (JSONException e) {
            Timber.d(e, "Screen view not tracked");
        }
    }

    @Subscribe
    public void onUserStored(UserPreferences.UserStored userStored) {
        identify(userStored.getCustomer());
    }

    @Subscribe
    public void onUserUpdated(UserPreferences.UserUpdated userUpdated) {
        identify(userUpdated.getCustomer());
    }

    @Subscribe
    public void onLogout(UserPreferences.Logout logout) {
        Amplitude.getInstance().setUserId(null);
    }

    private void identify(Customer customer) {
        if (customer != null && customer.getEmail() != null) {
            Amplitude.getInstance().setUserId(customer.getEmail());
        }
    }
}
