package com.fentabex.redo.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.activity.BookingStep;
import com.fentabex.redo.activity.ThanksActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the booking and coupon tests: Buenos Aires is the chosen region, and every screen a test
 * opens is closed after it. The wizard's step fragments live as long as the process (BookingStep
 * holds them), so a wizard left open would still own them when the next test opens one.
 */
public abstract class BookingTestCase extends RedoTestCase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void selectRegion() {
        BookingScreens.selectBuenosAires();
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

    /** Opens the booking wizard from the restaurant's profile, as its Book button does. */
    protected BookingActivity openWizard(String slug, String name) {
        Intent booking = BookingScreens.tapBook(BookingScreens.openProfile(slug, name, RedoTestCase::waitUntil));
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        BookingActivity activity = open(BookingActivity.class, booking);
        waitUntil(() -> activity.getPresenter().getState().getDinerOptions() != null);
        return activity;
    }

    protected static void chooseDiners(BookingActivity activity, String label) {
        waitUntil(() -> BookingScreens.rowWithText(BookingScreens.list(activity, R.id.recycler_view), label) != null);
        BookingScreens.rowWithText(BookingScreens.list(activity, R.id.recycler_view), label).performClick();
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

        waitUntil(() -> BookingScreens.rowWithText(BookingScreens.list(activity, R.id.recycler_view), time) != null);
        BookingScreens.rowWithText(BookingScreens.list(activity, R.id.recycler_view), time).performClick();
        waitUntil(() -> BookingScreens.find(activity.getWindow().getDecorView(), R.id.submit_button_layout) != null);
        assertEquals(BookingStep.Checkout, activity.getPresenter().getState().getStep());
    }

    /** Fills the in-place checkout as a guest and submits it. */
    protected static void checkOut(BookingActivity activity, String name, String email) {
        BookingScreens.type(activity, R.id.full_name, name);
        BookingScreens.type(activity, R.id.email, email);
        BookingScreens.type(activity, R.id.phone, "+54 11 5555 1234");
        BookingScreens.find(activity.getWindow().getDecorView(), R.id.submit_button_layout).performClick();
    }
}
