package com.fentabex.redo.booking;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.activity.BookingStep;
import com.fentabex.redo.data.api.AvailableDatesService;
import com.fentabex.redo.data.api.response.CommunicationChannel;
import com.fentabex.redo.service.LocalNotificationService;
import com.fentabex.redo.utils.LocalNotificationManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J28's checked case (an unavailable date shows its reason) and J64 (opening the wizard schedules
 * one booking reminder with JobScheduler).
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
}
