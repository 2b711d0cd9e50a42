package com.fentabex.redo.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.activity.BookingStep;
import com.fentabex.redo.activity.CouponRedeemActivity;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.api.GetCouponAvailabilityService;
import com.fentabex.redo.data.api.response.Coupon;
import com.fentabex.redo.activity.ThanksActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the booking and coupon tests: Buenos Aires is the chosen region, and every screen a test
 * opens is closed after it.
 */
public abstract class BookingTestCase extends RedoTestCase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    @After
    public void closeScreens() {
        // Runs what taps left queued (ButterKnife re-enables its clicks from the main looper).
        shadowOf(Looper.getMainLooper()).idle();
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        opened.clear();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes a screen the test opened, as leaving it does. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                opened.remove(controller);
                return;
            }
        }
    }

    /** Recreates a screen the test opened, as turning the device does, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not opened by the test");
    }

    /** Books 2 diners tomorrow at the time at Verde Vivo as a guest, closes the wizard and returns the Thanks intent. */
    protected Intent bookVerdeVivo(String time, String name, String email) {
        BookingActivity wizard = openWizard("verde-vivo-palermo", "Verde Vivo");
        chooseTwoTomorrowAt(wizard, time);
        checkOut(wizard, name, email);
        Intent[] thanks = new Intent[1];
        waitUntil(() -> (thanks[0] = shadowOf(wizard).getNextStartedActivity()) != null);
        assertEquals(ThanksActivity.class.getName(), thanks[0].getComponent().getClassName());
        close(wizard);
        return thanks[0];
    }

    /** Il Ballo's profile with its coupon's terms open (the profile's "create coupon" button). */
    protected ProfileActivity openCouponTerms() {
        ActivityController<ProfileActivity> profile = loadedProfile("il-ballo-san-telmo", "Il Ballo del Mattone");
        opened.add(profile);
        ProfileActivity activity = profile.get();
        activity.findViewById(R.id.create_coupon_button).performClick();
        waitUntil(() -> find(activity.getWindow().getDecorView(), R.id.redeem_button) != null);
        layOut(activity.getWindow().getDecorView());
        return activity;
    }

    /** Taps "redeem" on the terms and opens the redeem screen the profile starts for a result. */
    protected CouponRedeemActivity openRedeem(ProfileActivity profile) {
        find(profile.getWindow().getDecorView(), R.id.redeem_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CouponRedeemActivity.class.getName(), started.intent.getComponent().getClassName());
        lastRedeemRequest = started.intent;
        CouponRedeemActivity redeem = open(CouponRedeemActivity.class, started.intent);
        waitUntil(() -> redeem.getPresenter().getState().getAvailability() != null);
        return redeem;
    }

    protected Intent lastRedeemRequest;

    /** The first date the coupon can be taken on, as the redeem screen lists it. */
    protected static int firstAvailableDate(CouponRedeemActivity redeem) {
        List<GetCouponAvailabilityService.CouponAvailability> days = redeem.getPresenter().getState().getAvailability().getAvailability();
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getAvailable()) {
                return i;
            }
        }
        throw new AssertionError("no available date in " + days);
    }

    /** Picks the date at the position and 2 people, then fills the name and e-mail and submits. */
    protected static void redeemFor(CouponRedeemActivity redeem, int datePosition, String name, String email) {
        waitUntil(() -> BookingScreens.list(redeem, R.id.date_recyclerview).findViewHolderForAdapterPosition(datePosition) != null);
        BookingScreens.list(redeem, R.id.date_recyclerview).findViewHolderForAdapterPosition(datePosition).itemView.performClick();
        waitUntil(() -> rowWith(BookingScreens.list(redeem, R.id.people_recyclerview), "2") != null);
        rowWith(BookingScreens.list(redeem, R.id.people_recyclerview), "2").performClick();
        waitUntil(() -> redeem.getPresenter().getState().getHasDateAndPeople());
        BookingScreens.type(redeem, R.id.full_name, name);
        BookingScreens.type(redeem, R.id.email, email);
        layOut(redeem.getWindow().getDecorView());
        find(redeem.getWindow().getDecorView(), R.id.submit_button).performClick();
    }

    /** Redeems Il Ballo's coupon for its first available date and 2 people, and returns the coupon the screen hands back. */
    protected Coupon redeemIlBallo(String name, String email) {
        ProfileActivity profile = openCouponTerms();
        CouponRedeemActivity redeem = openRedeem(profile);
        redeemFor(redeem, firstAvailableDate(redeem), name, email);
        waitUntil(redeem::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
        Coupon coupon = (Coupon) shadowOf(redeem).getResultIntent().getSerializableExtra(CouponRedeemActivity.COUPON);
        close(redeem);
        return coupon;
    }

    /** Opens the home with a tab of the bottom navigation selected. */
    protected MainActivity openTab(int tab) {
        userPreferences().getComplexPreferences().getPreferences().edit().putBoolean("PREF_KEY_WALK_THROUGH", true).commit();
        MainActivity main = open(MainActivity.class, new Intent(context(), MainActivity.class));
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(tab);
        return main;
    }

    /** Opens the booking wizard from the restaurant's profile, as its Book button does. */
    protected BookingActivity openWizard(String slug, String name) {
        Intent booking = BookingScreens.tapBook(loadedProfile(slug, name));
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        BookingActivity activity = open(BookingActivity.class, booking);
        waitUntil(() -> activity.getPresenter().getState().getDinerOptions() != null);
        return activity;
    }

    protected static void chooseDiners(BookingActivity activity, String label) {
        waitUntil(() -> rowWith(BookingScreens.list(activity, R.id.recycler_view), label) != null);
        rowWith(BookingScreens.list(activity, R.id.recycler_view), label).performClick();
        waitUntil(() -> activity.getPresenter().getState().getDateOptions() != null);
        assertEquals(BookingStep.Date, activity.getPresenter().getState().getStep());
    }

    /** Waits for the date list and returns it once its rows are laid out. */
    protected static RecyclerView dateList(BookingActivity activity, int position) {
        waitUntil(() -> {
            RecyclerView list = BookingScreens.list(activity, R.id.recycler_view);
            return list != null && !activity.getPresenter().getState().getLoadingDateOptions()
                    && list.findViewHolderForAdapterPosition(position) != null;
        });
        return BookingScreens.list(activity, R.id.recycler_view);
    }

    /** 2 diners, tomorrow, at the given time: the wizard reaches its checkout step. */
    protected static void chooseTwoTomorrowAt(BookingActivity activity, String time) {
        chooseDiners(activity, "2 diners");
        dateList(activity, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> activity.getPresenter().getState().getAvailability() != null);
        assertEquals(BookingStep.Hour, activity.getPresenter().getState().getStep());

        waitUntil(() -> rowWith(BookingScreens.list(activity, R.id.recycler_view), time) != null);
        rowWith(BookingScreens.list(activity, R.id.recycler_view), time).performClick();
        waitUntil(() -> find(activity.getWindow().getDecorView(), R.id.submit_button_layout) != null);
        assertEquals(BookingStep.Checkout, activity.getPresenter().getState().getStep());
    }

    /** Fills the in-place checkout as a guest and submits it. */
    protected static void checkOut(BookingActivity activity, String name, String email) {
        BookingScreens.type(activity, R.id.full_name, name);
        BookingScreens.type(activity, R.id.email, email);
        BookingScreens.type(activity, R.id.phone, "+54 11 5555 1234");
        find(activity.getWindow().getDecorView(), R.id.submit_button_layout).performClick();
    }
}
