/*
 * Builds the app's system notifications on one shared channel and turns action descriptions read
 * from JSON into notification buttons. Construction injects the ObjectMapper through the
 * application's component, so the mapper is set once the constructor returns. Action is the
 * Jackson-bound shape of each button. toNotificationAction makes a button whose tap opens the
 * action's URL.
 */
package com.fentabex.redo.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import javax.inject.Inject

class RedoNotificationBuilder(val context: Context) {

    @Inject
    lateinit var mapper: ObjectMapper

    init {
        RedoApplication.get(context).inject(this)
    }

    /**
     * A notification with the given title (the app's label when null) and message, which opens [i]
     * when tapped.
     */
    fun buildNotification(title: String?, message: String?, i: Intent): Notification {
        // A channel id is required for notifications to show on Android 8.0 and later, and the
        // channel must exist (creating it again changes nothing).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setSmallIcon(R.drawable.small_icon)
            setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            setContentTitle(title ?: context.getString(context.applicationInfo.labelRes))
            setContentText(message)
            // With request code 0 and FLAG_UPDATE_CURRENT, a new notification whose intent matches
            // an earlier one reuses that PendingIntent and replaces its extras, so older
            // notifications open with the newest extras.
            setContentIntent(PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
            // The notification is dismissed when tapped.
            setAutoCancel(true)
        }
        return notification.build()
    }


    /**
     * Bound from the JSON keys icon, title and url. The icon name stays public, while title and
     * url are read only inside toNotificationAction.
     */
    data class Action(
        @JsonProperty("icon") val drawable: String,
        @JsonProperty("title") private val title: String,
        @JsonProperty("url") private val url: String
    ) {

        /**
         * Only the name cancel maps to a drawable, and any other name gives resource id 0.
         */
        private val icon: Int = when (drawable) {
            "cancel" -> R.drawable.action_cancel
            else -> 0
        }

        fun toNotificationAction(context: Context): NotificationCompat.Action {

            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            // With request code 0 and FLAG_CANCEL_CURRENT, building an action for the same URL
            // cancels the PendingIntent of any earlier action for that URL, so only the newest
            // button for a link stays live.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

            return NotificationCompat.Action(icon, title, pendingIntent)
        }
    }


    companion object {
        /**
         * buildNotification creates and posts to this channel id.
         */
        const val CHANNEL_ID = "REDO_CHANNEL_ID"
        const val CHANNEL_NAME = "Fentabex"

        private const val KAHUNA_TRACKING_ID = "KAHUNA_TRACKING_ID"

        private const val ACTIONS = "actions"
        const val DEEP_LINK_KEY = "url"

        private const val KAHUNA_K = "k"

        private const val PRIORITY = "priority"

        private const val KAHUNA_LANDING_EXTRAS_ID = "KAHUNA_LANDING_EXTRAS_ID"
        private const val KAHUNA_PUSH_CLICKED = "KAHUNA_PUSH_CLICKED"
    }
}
