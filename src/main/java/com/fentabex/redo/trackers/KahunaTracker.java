/*
 * Forwards app events from the Otto bus to analytics calls. Each @Subscribe handler turns a login,
 * region choice, reservation or named custom event into a String-to-String map and hands it to
 * trackEvent, trackUserAttributes or login. Reservations arrive from two sources, a TrackingEvent
 * and the "event-reservation-completed" custom event, and both go through trackReservation, so
 * both produce the same booking event and last-booked attributes. Handlers receive events only
 * after the inherited start() has registered the instance on the bus, and that bus is set by the
 * constructor's inject call.
 */
package com.fentabex.redo.trackers;

import android.content.Context;

import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.redodatelogic.DateUtils;
import com.fentabex.redo.tracking.HomeEntrySelectPayload;
import com.fentabex.redo.tracking.OnCancelPayload;
import com.fentabex.redo.tracking.OpenRestaurantsListPayload;
import com.fentabex.redo.tracking.RestaurantProfileReceivedDetails;
import com.fentabex.redo.tracking.TrackingEvent;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.TrackingConstants;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

public class KahunaTracker extends Tracker {

    /**
     * Kept in this class's own private field; the inherited public Tracker.context is a separate
     * field that injection fills.
     */
    private final Context context;
    /**
     * Full timestamp to the minute in UTC, so the Z pattern always prints the offset as +0000;
     * used for the booking "datetime".
     */
    private final SimpleDateFormat iso8601formatter;
    /**
     * Date-only form, also in UTC, so the booking "date" always agrees with the day in "datetime".
     */
    private final SimpleDateFormat iso8601Dateformatter;
    /**
     * String forms of the boolean flags, needed because every map built here holds String values.
     */
    private static final String KAHUNA_TRUE = "true";
    private static final String KAHUNA_FALSE = "false";
    @Inject
    UserPreferences userPreferences;

    public KahunaTracker(Context context) {
        // Fills userPreferences plus the inherited bus and context through the members-only
        // adapter; this must happen before start(), which registers on bus.
        RedoApplication.get(context).inject(this);
        this.context=context;
        iso8601formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
        iso8601formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        iso8601Dateformatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        iso8601Dateformatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void start() {
        super.start();
    }

    @Subscribe
    public void onPause(TrackingUtils.PauseActivityEvent e) {


    }

    @Subscribe
    public void onResume(TrackingUtils.ResumeActivityEvent e) {
    }


    @Subscribe
    public void onLogin(UserPreferences.UserStored e) {
        Customer customer = e.getCustomer();
        login(customer);
    }


    @Subscribe
    public void onLogout(UserPreferences.Logout e) {

    }
    
    @Subscribe
    public void onSelectRegion(OnSelectedRegion e) {
        // Records the selected region and its country, codes and names, as four user attributes.
        trackUserAttributes(CollectionsUtils.mapFromFilteringNulls(
                "region-code", e.getRegionWithCountry().getRegion().getCode(),
                "region-name", e.getRegionWithCountry().getRegion().getName(),
                "country-code", e.getRegionWithCountry().getCountry().getCode(),
                "country-name", e.getRegionWithCountry().getCountry().getName()));
    }

    @Subscribe
    public void trackingEvent(TrackingEvent event) {
        // Only new-reservation events are handled here; every other TrackingEvent subtype is
        // ignored by this tracker.
        if (event instanceof TrackingEvent.ReservationNewCreate) {
            TrackingEvent.ReservationNewCreate reservationStatusEvent = (TrackingEvent.ReservationNewCreate) event;

            trackReservation(reservationStatusEvent.getReservation(), reservationStatusEvent.getAttributable());
        }
    }

    @Subscribe
    public void onCustomEvent(TrackingUtils.CustomEvent e) {
        // The event name decides which payload class is expected, and each case casts to it, so a
        // payload of another type throws ClassCastException; names with no case send nothing.
        switch (e.getName()) {
            case "new-home-entry-select":
                // Remembers the chosen home bundle's name as a user attribute.
                trackUserAttributes(CollectionsUtils.mapFromFilteringNulls("last-visited-bundle",
                        ((HomeEntrySelectPayload) e.getPayload()).getBundleName()
                ));
                break;
            case "event-reservation-completed":
                TrackingConstants.ReservationPayload payload = (TrackingConstants.ReservationPayload) e.getPayload();
                // Attribution comes from the potential reservation held in the payload, not from
                // the reservation itself.
                trackReservation(payload.getReservation(), payload.getPotentialReservation().getAttributable());
                break;
            case "reservation-cancel":
                OnCancelPayload onCancelpayload = (OnCancelPayload) e.getPayload();
                trackEvent("ie-reservation-cancel",CollectionsUtils.mapFromFilteringNulls(
                        "cancel-result",onCancelpayload.getStatus()
                ));
                break;
            case "accounts-redo-login":
                TrackingConstants.RedoLoginPayload redoLoginPayload = (TrackingConstants.RedoLoginPayload) e.getPayload();
                trackEvent("ie-user-login", CollectionsUtils.mapFromFilteringNulls(
                        "from", redoLoginPayload.getFrom(),
                        "provider", "redo"));
                break;
            case "accounts-facebook-connect":
                // Facebook connect is reported only when a customer is stored: that customer goes
                // to login before the login event, and without one nothing is sent.
                Customer storedCustomer=userPreferences.getStoredCustomer();

                if (storedCustomer!=null) {
                    login(storedCustomer);
                    TrackingConstants.FacebookLoginPayload facebookLoginPayload = (TrackingConstants.FacebookLoginPayload) e.getPayload();
                    trackEvent("ie-user-login", CollectionsUtils.mapFromFilteringNulls(
                            "from", facebookLoginPayload.getFrom(),
                            "provider", "facebook"));
                }
                break;
            case "accounts-connect":
                TrackingConstants.LoginPayload loginPayload = (TrackingConstants.LoginPayload) e.getPayload();
                // One case covers both paths: isRegistering() true gives "ie-user-signup", false
                // gives "ie-user-login", with the provider's toString() as the provider value.
                trackEvent(loginPayload.isRegistering() ? "ie-user-signup" : "ie-user-login",
                        CollectionsUtils.mapFromFilteringNulls(
                                "from", loginPayload.getFrom(),
                                "provider", loginPayload.getProvider().toString()));
                break;
            case "follow-restaurant-action":
                TrackingConstants.FollowRestaurantPayload followRestaurantPayload = (TrackingConstants.FollowRestaurantPayload) e.getPayload();
                trackEvent("ie-managed-favorite", CollectionsUtils.mapFromFilteringNulls(
                        "action", followRestaurantPayload.getAction().toString(),
                        "restaurant", followRestaurantPayload.getRestaurantId()

                ));
                // Every action is logged, but the last-favorite attributes change only on FOLLOW,
                // so any other action leaves the previous favorite in place.
                if (followRestaurantPayload.getAction() == TrackingConstants.FollowRestaurantAction.FOLLOW) {
                    trackUserAttributes(CollectionsUtils.mapFromFilteringNulls(
                            "last-favorite-id", followRestaurantPayload.getRestaurantId(),
                            "last-favorite-name", followRestaurantPayload.getRestaurantName()
                    ));
                }
                break;
            case "restaurant-profile-receive-details":
                RestaurantProfileReceivedDetails restaurantProfileReceivedDetails = (RestaurantProfileReceivedDetails) e.getPayload();
                GraphQLRestaurant restaurant = restaurantProfileReceivedDetails.getRestaurant();
                // A missing expected meal price is reported as "0" rather than left out.
                String expectedMealPrice = restaurant.getPricing().getExpectedMealPrice()!=null
                        ? restaurant.getPricing().getExpectedMealPrice().toString()
                        : "0";
                // has-discount is "true" when the restaurant has one or more benefits, so a size
                // of 2 gives "true" and 0 gives "false".
                Map<String, String> map = CollectionsUtils.mapFromFilteringNulls(
                        "restaurant-id", restaurant.getId(),
                        "restaurant-name", restaurant.getName(),
                        "zone", restaurant.getZone().getName(),
                        "category", String.valueOf(restaurant.getPriceCategory()),
                        "restaurant-region-code", restaurant.getRegion().getCode(),
                        "cuisine", restaurant.getPrimaryCuisine().getId(),
                        "attributable", restaurantProfileReceivedDetails.getAttributable(),
                        "expected-meal-price", expectedMealPrice,
                        "has-discount", restaurant.getBenefits().size()>0?KAHUNA_TRUE:KAHUNA_FALSE
                );

                // Each suitable-for tag is added as its own key with value "true"; because this
                // uses Map.put, a tag equal to an existing key such as "zone" replaces that value.
                for (String tag : restaurant.getSuitableFor()) {
                    map.put(tag, KAHUNA_TRUE);
                }
                trackEvent("ie-view_restaurant", map);
                // Also stores the viewed restaurant, cuisine and zone as last-visited user
                // attributes, apart from the event map above.
                trackUserAttributes(CollectionsUtils.mapFromFilteringNulls(
                        "last-visited-restaurant-id", restaurant.getId(),
                        "last-visited-restaurant-name", restaurant.getName(),
                        "last-view-cuisine-id", restaurant.getPrimaryCuisine().getId(),
                        "last-view-cuisine-name", restaurant.getPrimaryCuisine().getName(),
                        "last-view-zone-id", restaurant.getZone().getId(),
                        "last-view-zone-name", restaurant.getZone().getName()
                ));
                break;
            case "open-restaurants-list":
                Map mOpenRestaurantsListPayloadMap = CollectionsUtils.mapFromFilteringNulls("title", ((OpenRestaurantsListPayload) e.getPayload()).getTitle());
                trackEvent("ie-open-restaurants-list", mOpenRestaurantsListPayloadMap);
                break;
        }

    }
    
    
    @Subscribe
    public void userAttributes(TrackingUtils.UserAttributes e) {
        trackUserAttributes(e.getUserAttributes());
    }

    @Subscribe
    public void onStartActivity(TrackingUtils.StartActivityEvent e) {

    }

    @Subscribe
    public void onStopActivity(TrackingUtils.StopActivityEvent e) {

    }

    /**
     * Builds the booking event and the last-booked attributes from one reservation; a null
     * attributable is reported as "no-attribution".
     */
    private void trackReservation(GraphQLReservation reservation, String attributable) {
        GraphQLRestaurant restaurant = reservation.getRestaurant();
        // The benefit fields stay empty strings unless there is at least one benefit, and only the
        // first benefit is reported, so with two benefits the second is left out.
        String benefitType = "";
        String benefitValue = "";
        String benefitPartner = "";
        if (reservation.getBenefits() != null && !reservation.getBenefits().isEmpty()) {
            Benefit benefit = reservation.getBenefits().get(0);
            benefitType = benefit.getBenefitType();
            benefitValue = Integer.valueOf(benefit.getValue()).toString();
            benefitPartner = benefit.getPartner().getName();
        }

        // login is called with the reservation's customer before the booking event is sent.
        login(reservation.getCustomer());
        // has-discount repeats the null and size check, so a null benefits list gives "false"
        // instead of throwing.
        trackEvent("ie-book_restaurant", CollectionsUtils.mapFromFilteringNulls(
                "restaurant-id", restaurant.getId(),
                "restaurant-name", restaurant.getName(),
                "restaurant-region", restaurant.getRegion().getCode(),
                "restaurant-country", restaurant.getCountry().getCode(),
                "restaurant-cuisine", reservation.getRestaurant().getPrimaryCuisine().getId(),
                "restaurant-price-category", String.valueOf(reservation.getRestaurant().getPriceCategory()),
                "datetime", iso8601formatter.format(reservation.date()),
                "zone", reservation.getRestaurant().getZone().getName(),
                "date", iso8601Dateformatter.format(reservation.date()),
                "time", reservation.getTime(),
                "weekday", DateUtils.parseNameOfDateOfWeek(reservation.date()),
                "attributable", attributable!=null?attributable:"no-attribution",
                "diners", String.valueOf(reservation.getDiners()),
                "reservation-id", reservation.getSlug(),
                "benefit_type", benefitType,
                "benefit_partner", benefitPartner,
                "benefit_value", benefitValue,
                "has-discount", reservation.getBenefits() != null && reservation.getBenefits().size()>0?KAHUNA_TRUE:KAHUNA_FALSE,
                "source-app","android",
                "nth-reservation", String.valueOf(reservation.getNthReservation())
        ));

        // last-booked-date takes the reservation's date value as given, unlike the UTC-formatted
        // "date" in the event above.
        trackUserAttributes(CollectionsUtils.mapFromFilteringNulls(
                "last-booked-restaurant-id", restaurant.getId(),
                "last-booked-restaurant-name", restaurant.getName(),
                "last-booked-day", DateUtils.parseNameOfDateOfWeek(reservation.date()),
                "last-booked-time", reservation.getTime(),
                "last-booked-diners", String.valueOf(reservation.getDiners()),
                "last-booked-date", reservation.getDate(),
                "last-booked-cuisine-id", restaurant.getPrimaryCuisine().getId(),
                "last-booked-cuisine-name", restaurant.getPrimaryCuisine().getName(),
                "last-booked-zone-id", reservation.getRestaurant().getZone().getId(),
                "last-booked-zone-name", reservation.getRestaurant().getZone().getName()
        ));
    }

    private void login(Customer customer) {
    }
    private void trackEvent(String event, Map<String, String> params) {
    }
    private void trackUserAttributes(Map<String, String> params) {
    }

}
