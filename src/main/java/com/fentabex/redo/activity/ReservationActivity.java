/*
 * Runs the checkout confirmation step. It reads a PotentialReservation from the launching intent
 * and shows a ReservationFragment together with a header fragment, then reacts to the fragment's
 * callbacks. A successful reservation hands off to ThanksActivity. An overlap opens a
 * DuplicatedTransactionFragment, whose buttons either finish this screen, cancel the earlier
 * reservation through the fragment, or cancel an earlier coupon through CancelCouponRepository.
 * The coupon request runs on the io scheduler, delivers on the main thread, and is kept so that
 * onDestroy can unsubscribe it.
 */
package com.fentabex.redo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.Coupon;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.model.Attributable;
import com.fentabex.redo.data.model.PotentialReservation;
import com.fentabex.redo.data.repository.CancelCouponRepository;
import com.fentabex.redo.data.repository.ReservationRepository;
import com.fentabex.redo.fragment.DuplicatedTransactionFragment;
import com.fentabex.redo.fragment.PotentialReservationHeaderFragment;
import com.fentabex.redo.fragment.ReservationFragment;
import com.fentabex.redo.tracking.TrackingEvent;
import com.fentabex.redo.utils.UserPreferences;

import java.io.Serializable;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ReservationActivity extends FacebookActivity implements DuplicatedTransactionFragment.Listener, ReservationFragment.ReservationFragmentListener {

    /**
     * Extras key for a serializable PotentialReservation; onReserve dereferences the value without
     * a null check, so callers must supply it.
     */
    public static final String POTENTIAL_RESERVATION = "POTENTIAL_RESERVATION";

    /**
     * Tag that lets onOverlapping find and replace a dialog that is already showing.
     */
    private static final String DUPLICATED_TRANSACTION = "DUPLICATED_TRANSACTION";

    @Inject
    UserPreferences userPreferences;
    @Inject
    CancelCouponRepository cancelCouponRepository;

    /**
     * Assigned by ReservationActivity_ViewBinding; setTitle dereferences it, so it must be bound
     * before the first setTitle call.
     */
    @BindView(R.id.fragment_title)
    TextView fragmentTitle;

    /**
     * Either created on first launch or looked up again by the "ReservationFragment" tag after
     * recreation.
     */
    private ReservationFragment reservationFragment;

    /**
     * Replaced on each onClickCancelCoupon call; onDestroy unsubscribes whatever it holds last.
     */
    private Subscription cancelCouponSubscription;

    /**
     * Stays null when the intent carries no extras.
     */
    private PotentialReservation potentialReservation;

    public PotentialReservation getPotentialReservation() {
        return potentialReservation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime(ReservationActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservation);
        // Runs before setTitle below, which needs fragmentTitle to be set.
        bind();

        getSupportActionBar().hide();

        Bundle args = getIntent().getExtras();
        if (args != null) {
            potentialReservation = (PotentialReservation) args.getSerializable(POTENTIAL_RESERVATION);
        }

        // Goes through the overridden setTitle, so the text lands in fragmentTitle and not in the
        // hidden action bar.
        setTitle(getString(R.string.confirm_your_info));

        // Only a fresh start adds the fragments. After recreation the fragment manager restores
        // them, so the code just looks the reference up again; adding them a second time would
        // stack duplicates.
        if (savedInstanceState == null) {
            reservationFragment = ReservationFragment.newInstance(potentialReservation);

            PotentialReservationHeaderFragment headerFragment = PotentialReservationHeaderFragment.newInstance(potentialReservation, PotentialReservationHeaderFragment.ReservationStage.STEP_3);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, reservationFragment, "ReservationFragment")
                    .add(R.id.header_container, headerFragment, "HeaderFragment")
                    .commit();
        } else {
            reservationFragment = (ReservationFragment) getSupportFragmentManager().findFragmentByTag("ReservationFragment");
        }
    }

    /**
     * Each call writes into the custom title view and replaces its click listener with one that
     * closes this activity.
     */
    @Override
    public void setTitle(CharSequence title) {
        fragmentTitle.setText(title);
        fragmentTitle.setOnClickListener(v -> ReservationActivity.this.finish());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reservation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers back navigation, and the result still comes from super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReserve(GraphQLReservation reservation) {
        // Only a logged-out user gets a local copy of the reservation.
        if (!userPreferences.isLoggedIn()) {
            userPreferences.storeReservation(reservation);
        }

        Intent intent = new Intent(this, ThanksActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ThanksActivity.RESERVATION, reservation);
        // Only the first benefit is passed on: with [b1, b2], b1 goes to BENEFIT, and with a null
        // or empty list no BENEFIT extra is added. The cast throws ClassCastException if the
        // element is not Serializable.
        if (potentialReservation.getBenefits() != null && !potentialReservation.getBenefits().isEmpty()) {
            extras.putSerializable(ThanksActivity.BENEFIT, (Serializable) potentialReservation.getBenefits().get(0));
        }
        intent.putExtras(extras);
        // Finishing before the handoff keeps this step out of the back stack behind the thanks
        // screen.
        finish();
        startActivity(intent);
    }

    @Override
    public void onOverlapping(ReservationRepository.Response response) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The old dialog is removed in the same transaction that show() commits, so at most one
        // dialog carries this tag.
        Fragment duplicatedTransaction = getSupportFragmentManager().findFragmentByTag(DUPLICATED_TRANSACTION);
        if (duplicatedTransaction != null) {
            fragmentTransaction.remove(duplicatedTransaction);
        }
        DuplicatedTransactionFragment.newInstance(response).show(fragmentTransaction, DUPLICATED_TRANSACTION);
    }

    @Override
    public String getFrom() { return Attributable.CHECKOUT.getValue(); }

    @Override
    public void onClickChangeReservation(DuplicatedTransactionFragment fragment) {
        // Records the choice, dismisses the dialog without needing saved state, and closes this
        // step.
        trackingUtils.sendEvent(new TrackingEvent.TransactionalOverlapping(
                TrackingEvent.TransactionalOverlapping.Action.CHOOSE_OTHER_DARTE,
                TrackingEvent.TransactionalOverlapping.TransactionType.RESERVATION));

        fragment.dismissAllowingStateLoss();
        finish();
    }

    @Override
    public void onClickCancelReservation(GraphQLReservation reservation, DuplicatedTransactionFragment fragment) {
        trackingUtils.sendEvent(new TrackingEvent.TransactionalOverlapping(
                TrackingEvent.TransactionalOverlapping.Action.CANCEL_PREVIOUS,
                TrackingEvent.TransactionalOverlapping.TransactionType.RESERVATION));

        // The dialog is dismissed right after these two fragment calls, without waiting for any
        // result.
        reservationFragment.cancelDuplicatedReservation(reservation);
        reservationFragment.resetReservationButton();
        fragment.dismiss();
    }

    @Override
    public void onClickCancelCoupon(Coupon coupon, DuplicatedTransactionFragment fragment) {
        trackingUtils.sendEvent(new TrackingEvent.TransactionalOverlapping(
                TrackingEvent.TransactionalOverlapping.Action.CANCEL_PREVIOUS,
                TrackingEvent.TransactionalOverlapping.TransactionType.COUPON));

        // The dialog stays open until the request emits. On success the button is reset, and the
        // dialog is dismissed allowing state loss because the callback may arrive after state has
        // been saved.
        cancelCouponSubscription = cancelCouponRepository.getRequest(coupon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    reservationFragment.resetReservationButton();
                    fragment.dismissAllowingStateLoss();
                }, (error) -> {
                    // a failed cancellation leaves the dialog open
                });
    }

    @Override
    public void onClickChangeCoupon(DuplicatedTransactionFragment fragment) {
        // Nothing to do
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(ReservationActivity.class.getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(ReservationActivity.class.getName());
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Null until a coupon cancellation has started. Unsubscribing stops a late callback from
        // touching the fragment or dialog after destruction.
        if (cancelCouponSubscription != null) {
            cancelCouponSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
