/*
 * Shows the confirmation after a reservation. The data comes either from RESERVATION and an
 * optional BENEFIT in the extras, or from an ACTION_VIEW deep link whose reservation is fetched by
 * id and retried on error. Both paths end in setStateForCurrentReservation, which adds a
 * ThanksFragment whose cancel-dialog flag depends on the deep-link entry point. The activity then
 * serves as that fragment's listener, and back navigation depends on whether a deep link opened
 * it.
 */
package com.fentabex.redo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.trello.rxlifecycle.ActivityEvent;
import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.data.database.StoredReservation;
import com.fentabex.redo.data.repository.GetReservationRepository;
import com.fentabex.redo.deeplinking.DeepLinkingUtils;
import com.fentabex.redo.deeplinking.EntryPointReservation;
import com.fentabex.redo.fragment.ThanksFragment;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.FollowRestaurantUtils;
import com.fentabex.redo.utils.LocalNotificationManager;
import com.fentabex.redo.utils.MarketingCampaignsUtils;
import com.fentabex.redo.utils.MenuUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ThanksActivity extends BaseActivity implements ThanksFragment.ThanksFragmentListener {

    /**
     * Extras keys read from the intent in onCreate and also written in onSaveInstanceState; the
     * onCreate shown reads only intent extras.
     */
    public static final String RESERVATION = "RESERVATION";
    public static final String BENEFIT = "BENEFIT";

    private static final String ENTRY_POINT_RESERVATION = "ENTRY_POINT";
    /**
     * Delay between attempts in fetchReservation's error path.
     */
    private static final long RETRY_DELAY_SECONDS = 2;

    /**
     * Event name sent together with the reservation in onDeleteReservation.
     */
    public static final String EVENT_CANCELED_RESERVATION = "canceled-reservation";

    @Inject
    GetReservationRepository getReservationDatabase;
    @Inject
    FollowRestaurantUtils followRestaurantUtils;
    @Inject
    DeepLinkingUtils deepLinkingUtils;
    @Inject
    ConfigManager configManager;
    @Inject
    MarketingCampaignsUtils marketingCampaignsUtils;
    @Inject
    LocalNotificationManager localNotificationManager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private Benefit benefit;
    /**
     * On the deep-link path this stays null until the fetch delivers onNext.
     */
    private GraphQLReservation reservation;

    /**
     * Non-null only for ACTION_VIEW launches. It picks the back behaviour and the cancel-dialog
     * flag.
     */
    private EntryPointReservation entryPoint;

    public static Intent newIntent(Context context, Benefit benefit, GraphQLReservation reservation) {
        Intent intent = new Intent(context, ThanksActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(RESERVATION, reservation);
        // A null benefit leaves BENEFIT out, and onCreate then reads null for it.
        if (benefit != null) {
            extras.putSerializable(BENEFIT, benefit);
        }
        intent.putExtras(extras);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime(ThanksActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thanks);
        bind();

        // Installing the toolbar first makes getSupportActionBar return it. The up arrow produces
        // the home item handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            entryPoint = deepLinkingUtils.parseReservationAndChangeCountryIfNeeded(data);
            // Looks for a stored reservation with the link's id, to keep its cancel token;
            // fetchReservation treats null as no local copy.
            StoredReservation existingReservation = CollectionsUtils.first(userPreferences.getReservations(), (StoredReservation reservation) -> reservation.getId().equals(entryPoint.getReservationId()));
            // The spinner stays visible until onNext hides it.
            progressBar.setVisibility(View.VISIBLE);
            fetchReservation(existingReservation, entryPoint.getReservationId());
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.reservation = (GraphQLReservation) extras.getSerializable(RESERVATION);
            this.benefit = (Benefit) extras.getSerializable(BENEFIT);
        }

        // The fragment is added here only on first creation with a reservation from extras. On the
        // deep-link path reservation is still null, so onNext adds it instead.
        if (savedInstanceState == null && reservation != null) {
            setStateForCurrentReservation();
        }

        marketingCampaignsUtils.removeMarketingURL();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Local notifications are cleared only on API 21 and above.
            localNotificationManager.cancelAllLocalNotifications();
        }
    }

    /**
     * Subscription is bound to the activity lifecycle; on error it subscribes again with the same
     * arguments after RETRY_DELAY_SECONDS, with no retry limit, until the activity is destroyed.
     */
    private void fetchReservation(StoredReservation existingReservation, String reservationId) {
        getReservationDatabase.subscribe(reservationId, new EndlessObserver<GraphQLReservation>() {
            @Override
            public void onError(Throwable e) {
                Observable.timer(RETRY_DELAY_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(tick -> fetchReservation(existingReservation, reservationId));
            }

            @Override
            public void onNext(GraphQLReservation reservation) {
                // With a stored copy, the fetched reservation is rebuilt with the stored cancel
                // token; otherwise it is used as fetched.
                ThanksActivity.this.reservation = existingReservation != null
                        ? new GraphQLReservation(reservation, existingReservation.getCancelToken())
                        : reservation;
                // getBenefits must not be null, and only its first element is kept.
                if (!reservation.getBenefits().isEmpty()) {
                    ThanksActivity.this.benefit = (Benefit) reservation.getBenefits().get(0);
                }
                progressBar.setVisibility(View.GONE);
                // Adds the fragment only while the container is empty, so a repeated onNext or a
                // restored fragment does not stack a second one.
                if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                    setStateForCurrentReservation();
                }
            }
        }, bindToLifecycle());
    }

    private void setStateForCurrentReservation() {
        MenuUtils.enableOverflow(this);
        // A deep link whose entry point reports isCancel shows the cancel dialog; an extras
        // launch, where entryPoint is null, does not.
        ThanksFragment thanksFragment = ThanksFragment.newInstance(reservation, (entryPoint != null && entryPoint.isCancel())
                ? ThanksFragment.CANCEL.SHOULD_SHOW_CANCEL_DIALOG
                : ThanksFragment.CANCEL.SHOULD_NOT_SHOW_CANCEL_DIALOG);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, thanksFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // A deep-link launch uses normal back. Otherwise MainActivity is started with CLEAR_TOP,
        // which finishes the activities above an existing MainActivity in the task.
        if (entryPoint != null) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves all three values, including a null reservation while a fetch is still pending.
        savedInstanceState.putSerializable(RESERVATION, reservation);
        savedInstanceState.putSerializable(BENEFIT, benefit);
        savedInstanceState.putSerializable(ENTRY_POINT_RESERVATION, entryPoint);
    }

    @Override
    public void onDeleteReservation() {
        // Tracks the cancellation, then leaves by the same rules as the back button.
        trackingUtils.sendEvent(EVENT_CANCELED_RESERVATION, reservation);
        onBackPressed();
    }

    @Override
    public void onRateOnPlayStore(Intent storeIntent) {
        startActivity(storeIntent);
    }

    @Override
    public void onShowDialog(DialogFragment fragment) {
        fragment.show(getSupportFragmentManager(), "DIALOG");
    }

    @Override
    public void onAction(Action action, TrackingContext trackingContext) {
        // Passes a fixed source label to the follow handling.
        followRestaurantUtils.handleFollow(this, action, "checkout-thanks");
    }


    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(ThanksActivity.class.getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(ThanksActivity.class.getName());
        super.onStart();
    }
}
