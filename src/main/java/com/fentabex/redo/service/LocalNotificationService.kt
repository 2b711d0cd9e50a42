package com.fentabex.redo.service

import android.app.job.JobParameters
import android.app.job.JobService

class LocalNotificationService : JobService() {

  /**
   * Returning false reports the job as finished, with no work still running.
   */
  override fun onStartJob(params: JobParameters): Boolean {
    return false
  }

  /**
   * Returning false means a stopped job is not rescheduled.
   */
  override fun onStopJob(params: JobParameters): Boolean {
    return false
  }
}
