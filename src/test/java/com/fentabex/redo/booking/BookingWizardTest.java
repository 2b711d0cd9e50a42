package com.fentabex.redo.booking;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.R;
import com.fentabex.redo.activity.BookingStep;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.data.api.AvailableDatesService;
import com.fentabex.redo.data.api.response.CommunicationChannel;
import com.fentabex.redo.service.LocalNotificationService;
import com.fentabex.redo.utils.LocalNotificationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The booking wizard's checked case (an unavailable date shows its reason), and its reminder:
 * opening the wizard schedules one with JobScheduler, which when it runs posts a notification
 * opening the restaurant.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class BookingWizardTest extends BookingTestCase {

    @Test
    public void anUnavailableDateShowsItsReason() {
        // Osaka is closed on Mondays, so one of the next seven dates is unavailable.
        BookingActivity activity = openWizard("osaka-puerto-madero", "Osaka");
        chooseDiners(activity, "2 diners");

        List<AvailableDatesService.BookingDate> dates = activity.getPresenter().getState().getDateOptions();
        int closed = -1;
        for (int i = 0; i < Math.min(dates.size(), 8); i++) {
            if (!dates.get(i).getAvailable()) {
                closed = i;
                break;
            }
        }
        assertTrue("a closed date among " + dates.size(), closed >= 0);
        String reason = dates.get(closed).getUnavailableReason().getMessage();
        assertNotNull(reason);

        dateList(activity, closed).findViewHolderForAdapterPosition(closed).itemView.performClick();
        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains(reason));

        // The wizard stays on the date step.
        assertEquals(BookingStep.Date, activity.getPresenter().getState().getStep());
    }

    /** A second wizard, opened while the first is still there, has steps of its own, and so has the first. */
    @Test
    public void aSecondWizardHasItsOwnSteps() {
        BookingActivity first = openWizard("verde-vivo-palermo", "Verde Vivo");
        BookingActivity second = openWizard("osaka-puerto-madero", "Osaka");
        assertSame(second, second.getSupportFragmentManager().findFragmentById(R.id.container).getActivity());
        assertSame(first, first.getSupportFragmentManager().findFragmentById(R.id.container).getActivity());
        chooseDiners(second, "2 diners");
    }

    /** Turned on its first step, the wizard shows that step once, so back still closes it. */
    @Test
    public void aRecreatedWizardClosesWithBackFromItsFirstStep() {
        BookingActivity activity = recreate(openWizard("verde-vivo-palermo", "Verde Vivo"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingTheWizardSchedulesOneReminder() {
        // Reminders need a notification channel the user left on; the profile fetch stores them.
        userPreferences().storeLoginToken(SEED_TOKEN);
        userPreferences().storeCommunicationChannels(
                Collections.singletonList(new CommunicationChannel("push_notifications", true)));

        BookingActivity activity = openWizard("verde-vivo-palermo", "Verde Vivo");

        JobScheduler scheduler = (JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(LocalNotificationService.class.getName(), job.getService().getClassName());
        assertEquals(TimeUnit.HOURS.toMillis(22), job.getMinLatencyMillis());
        assertTrue(job.getExtras().getString(LocalNotificationManager.DEEPLINK).startsWith(
                "fentabex://buenos-aires/restaurante/verde-vivo-palermo?attributable=local-notification"));
        assertTrue(job.getExtras().getString(LocalNotificationManager.PUSH_MESSAGE).contains("Verde Vivo"));
        assertNotNull(userPreferences().getLastNotificationCreated());

        // Choosing diners loads the dates; a reminder was made today, so none is added.
        chooseDiners(activity, "2 diners");
        assertEquals(1, scheduler.getAllPendingJobs().size());
    }

    @Test
    public void theScheduledReminderPostsANotificationThatOpensTheRestaurant() {
        userPreferences().storeLoginToken(SEED_TOKEN);
        userPreferences().storeCommunicationChannels(
                Collections.singletonList(new CommunicationChannel("push_notifications", true)));
        openWizard("verde-vivo-palermo", "Verde Vivo");
        JobInfo job = ((JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        String title = job.getExtras().getString(LocalNotificationManager.PUSH_TITLE);
        String link = job.getExtras().getString(LocalNotificationManager.DEEPLINK);
        assertTrue(title, title.contains(context().getString(R.string.ln_title)));

        // The job runs as JobScheduler would start it, with the job's id and extras (the
        // constructor is SDK 35's hidden one).
        LocalNotificationService service = Robolectric.buildService(LocalNotificationService.class).create().get();
        assertEquals(false, service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null)));

        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // Posted on a channel that exists, or Android 8.0 and later would drop it.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(job.getExtras().getString(LocalNotificationManager.PUSH_MESSAGE),
                notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
        // The app's own deep-link screen takes the link.
        assertEquals(MainActivity.class.getName(),
                context().getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }
}
