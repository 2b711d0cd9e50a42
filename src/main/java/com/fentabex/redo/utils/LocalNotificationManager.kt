/*
 * Schedules a single local notification job through JobScheduler to run about twenty-two hours
 * later. The title, message and deeplink travel as job extras for LocalNotificationService. Each
 * new request first cancels every job the app has scheduled. Nothing is scheduled when the user
 * has no enabled communication channel.
 */
package com.fentabex.redo.utils

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.fentabex.redo.service.LocalNotificationService
import timber.log.Timber
import java.util.Random
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalNotificationManager @Inject constructor(private val context: Context,
                                                   val userPreferences: UserPreferences) {

    fun createLocalNotification(title: String?, message: String, deeplink: String?) {
        // Cancelling comes before the channel check, so earlier pending jobs are dropped even when
        // no new one is scheduled.
        cancelAllLocalNotifications()

        val communicationChannels = userPreferences.communicationChannels
        if (communicationChannels == null || communicationChannels.all { !it.enabled }) {
            return
        }

        val bundle = PersistableBundle()
        bundle.putString(PUSH_MESSAGE, message)
        bundle.putString(DEEPLINK, deeplink)
        bundle.putString(PUSH_TITLE, title)

        val serviceName = ComponentName(context, LocalNotificationService::class.java)

        // 1000 * 60 * 60 * 22 = 79,200,000 ms, which fits in an Int before it is widened to Long.
        val twentyTwoHours = (1000 * 60 * 60 * 22).toLong()

        // Setting the minimum latency equal to the override deadline pins the run to about 22
        // hours. The job id is a random Int.
        val builder = JobInfo.Builder(Random().nextInt(), serviceName)
            .setMinimumLatency(twentyTwoHours)
            .setOverrideDeadline(twentyTwoHours)
            .setExtras(bundle)

        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // A failed schedule is only logged.
        if (JobScheduler.RESULT_SUCCESS != jobScheduler.schedule(builder.build())) {
            Timber.w("Could not schedule local notification job")
        }
    }

    fun cancelAllLocalNotifications() {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.cancelAll()
    }

    companion object {
        const val PUSH_MESSAGE = "PUSH_MESSAGE"
        const val DEEPLINK = "DEEPLINK"
        const val PUSH_TITLE = "PUSH_TITLE"
    }
}
