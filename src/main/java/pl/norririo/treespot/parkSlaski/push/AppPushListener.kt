/*
 * Token callbacks only log. onPushReceived builds the launch intent, copies the push's data into
 * it and posts a notification whose tap delivers that intent. The notification channel is created
 * on each push before the builder needs it.
 */
package pl.norririo.treespot.parkSlaski.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.coroutinePush.listener.PushListener
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.pushMessage.PushMessage
import pl.norririo.treespot.parkSlaski.R

/**
 * Shows every received push as a notification. Tapping it starts the application at its
 * launcher screen (SplashActivity) with the push's type, id, url and message in the extras.
 */
class AppPushListener : PushListener {

    override fun onTokenRefreshed(token: String, pushManager: PushManager) {
        Log.i(TAG, "Push token refreshed")
    }

    override fun onRegistered(token: String, pushManager: PushManager) {
        Log.i(TAG, "Push token registered")
    }

    override fun onPushReceived(message: PushMessage) {
        // The application context is used because a push can arrive with no activity running.
        val context: Context = TreespotApplication.application
        // The text is the data's message, else the body, else an empty string.
        val text = message.data[MESSAGE] ?: message.body ?: ""
        // Without a launcher activity the push is dropped and no notification is shown.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TOP
        // closes the activities above an existing launcher activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Only the keys the push has are copied, while message is always put as the text chosen
        // above.
        listOf(TYPE, ID, URL).forEach { key -> message.data[key]?.let { intent.putExtra(key, it) } }
        intent.putExtra(MESSAGE, text)

        // Each push has its own id, so its notification and extras do not replace another's.
        val notificationId = System.currentTimeMillis().toInt()
        // FLAG_IMMUTABLE exists from API 23 and is required when targeting Android 12 or later.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        val notification = NotificationCompat.Builder(context, createChannel(context))
            .setSmallIcon(R.drawable.ic_notifications)
            .setContentTitle(message.title ?: context.getString(R.string.app_name))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, flags))
            .build()
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    private fun createChannel(context: Context): String {
        // Channels exist from API 26, and creating one again with an existing id does not
        // duplicate it. Below API 26 the id is returned and the builder ignores it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        return CHANNEL_ID
    }

    companion object {
        private const val TAG = "AppPushListener"
        private const val CHANNEL_ID = "pushChannelId"
        const val TYPE = "type"
        const val ID = "id"
        const val URL = "url"
        const val MESSAGE = "message"
    }
}
