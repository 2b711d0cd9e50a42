/*
 * Runs as a scheduled job that turns its extras into a local notification. It reads title, message
 * and deep link by keys from LocalNotificationManager's companion. The job id becomes the
 * notification id, so a later post with the same id replaces the earlier one.
 */
package com.fentabex.redo.service

import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fentabex.redo.utils.LocalNotificationManager.Companion.DEEPLINK
import com.fentabex.redo.utils.LocalNotificationManager.Companion.PUSH_MESSAGE
import com.fentabex.redo.utils.LocalNotificationManager.Companion.PUSH_TITLE
import com.fentabex.redo.utils.RedoNotificationBuilder

class LocalNotificationService : JobService() {

  /**
   * Posts the reminder LocalNotificationManager scheduled, opening its deep link. Returning false
   * reports the job as finished, with no work still running.
   */
  override fun onStartJob(params: JobParameters): Boolean {
    val extras = params.extras
    // A missing deep link gives a null Uri, and the intent then carries only the view action.
    val open = Intent(Intent.ACTION_VIEW, extras.getString(DEEPLINK)?.let(Uri::parse))
    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(params.jobId,
        RedoNotificationBuilder(this).buildNotification(extras.getString(PUSH_TITLE), extras.getString(PUSH_MESSAGE), open))
    return false
  }

  override fun onStopJob(params: JobParameters): Boolean {
    // False means a stopped job is not rescheduled.
    return false
  }
}
