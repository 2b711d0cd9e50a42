package com.fentabex.redo.data;

import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.data.database.StoredReservation;
import com.fentabex.redo.data.repository.MeRepository;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.utils.ThreadUtils;
import com.fentabex.redo.utils.TrackingConstants;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscription;
import rx.subjects.ReplaySubject;

/**
 * Process-wide cache of the signed-in user. A non-null subject means a request is in flight;
 * lastUpdated records when the last result arrived.
 */
@Singleton
public class UserManager {
    /**
     * Cache lifetime of 3,600,000 ms; older data makes getUpToDateCustomer fetch again.
     */
    private static final long MAX_TIME_FOR_USER_CACHE = TimeUnit.HOURS.toMillis(1);

    public static class UserObtained {
        private final GraphQLUser user;

        public UserObtained(GraphQLUser user) {
            this.user = user;
        }

        public GraphQLUser getUser() {
            return user;
        }
    }

    private final UserPreferences userPreferences;
    private final MeRepository meDatabase;
    private final Bus bus;
    private ReplaySubject<GraphQLUser> subject;
    private Date lastUpdated;
    private final TimeUtils timeUtils;
    private Subscription subscription;

    @Inject
    public UserManager(UserPreferences userPreferences, MeRepository meDatabase, Bus bus, TimeUtils timeUtils) {
        this.userPreferences = userPreferences;
        this.meDatabase = meDatabase;
        this.bus = bus;
        this.timeUtils = timeUtils;

        // Registering here lets the logout, reservation and UserObtained events reach this single
        // instance.
        this.bus.register(this);
    }

    public Observable<GraphQLUser> refresh() {
        // Cleared first so that a failed request leaves the cache expired.
        lastUpdated = null;
        subject = ReplaySubject.create();
        final ReplaySubject<GraphQLUser> current = subject;

        // GetMe's user (none for a guest) goes on as UserObtained, as SignInRepository hands its
        // user on, so that onUserSeen ends the request and later callers get the stored customer.
        // Until then the subject replays the user to callers that subscribe after it arrived (the
        // repository answers at once while its finished request is still listed); an answer
        // without a user clears the subject, so the next call asks again. On error the state is
        // reset, so the next call starts a new request. The caller still gets this request's
        // subject when it ended (and the field was cleared) before this returns.
        subscription = meDatabase.getRequest("")
                .doOnNext(user -> {
                    if (user != null) ThreadUtils.runOnMainThread(() -> bus.post(new UserObtained(user)));
                })
                .doOnCompleted(() -> {
                    if (current.getValue() == null && subject == current) subject = null;
                })
                .doOnError(t -> invalidate())
                .subscribe(subject);

        return current;
    }

    /**
     * Invalida el cache del usuario.
     */
    private void invalidate() {
        subscription = null;
        subject = null;
        lastUpdated = null;
    }

    @Subscribe
    public void onLogout(UserPreferences.Logout logout) {
        // With no request ever started there is nothing to cancel or reset.
        if (subscription != null) {
            subscription.unsubscribe();
            invalidate();
        }
    }

    /**
     * Drops stored reservations whose email equals the user's. Reservations with a null email are
     * kept, and matching is case-sensitive.
     */
    public void onLogin(GraphQLUser user) {
        for (StoredReservation potentialReservation : userPreferences.getReservations()) {
            String potentialReservationEmail = potentialReservation.getEmail();
            if (potentialReservationEmail != null && potentialReservationEmail.equals(user.getEmail())) {
                userPreferences.removeReservation(potentialReservation.getId());
            }
        }
    }

    @Subscribe
    public void customEvent(TrackingUtils.CustomEvent event) {
        if (!"event-reservation-completed".equals(event.getName())) {
            return;
        }

        // Assumes this event always carries a ReservationPayload; any other payload throws
        // ClassCastException.
        TrackingConstants.ReservationPayload payload = (TrackingConstants.ReservationPayload) event.getPayload();
        List<Benefit> benefits = payload.getPotentialReservation().getBenefits();
        if (benefits != null && benefits.size() > 0) {
            // Si la reserva dio beneficios, actualizamos el user
            refresh();
        }
    }

    @Subscribe
    public void onUserSeen(UserObtained obtained) {
        GraphQLUser user = obtained.getUser();
        Customer customer = user.toCustomer();

        lastUpdated = timeUtils.getCurrentDate();
        // Ends the in-flight state, so later calls serve the stored customer until it expires.
        subject = null;

        // Handle changes
        Customer storedCustomer = userPreferences.getStoredCustomer();
        // UserUpdated is posted only when nothing was stored or the customer differs by equals.
        if (storedCustomer == null || !storedCustomer.equals(customer)) {
            bus.post(new UserPreferences.UserUpdated(customer));
        }
        userPreferences.storeCustomer(customer);
    }

    public Observable<GraphQLUser> getUpToDateCustomer() {
        // Callers share an in-flight request instead of starting another.
        if (subject != null) {
            return subject;
        } else {
            // Example: lastUpdated 10:00 gives expiry 11:00, and at exactly 11:00 the sum is 0, so
            // it refreshes.
            if (lastUpdated == null || lastUpdated.getTime() + MAX_TIME_FOR_USER_CACHE - timeUtils.epochInMillis() <= 0) {
                return refresh();
            }
            return Observable.just(new GraphQLUser(userPreferences.getStoredCustomer()));
        }
    }
}
