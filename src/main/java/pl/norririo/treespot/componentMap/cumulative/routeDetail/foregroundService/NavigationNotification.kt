/*
 * Builds the ongoing, low-priority notification shown while navigation runs, whose tap opens
 * NavigationNotificationActivity through a pending intent made once per instance. On Android O and
 * later the constructor registers the channel that the builder names by CHANNEL_ID, so every
 * notification built here has a channel to post to.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.guideModel.R

class NavigationNotification(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "1"
        /**
         * NavigationService passes this id to startForeground.
         */
        val notificationId = 23423
    }

    private val channelName = context.getString(R.string.navigation)
    private val color = context.loadColor(R.color.brand_primary)
    private val requestCode = 318763
    /**
     * FLAG_UPDATE_CURRENT lets a pending intent with the same request code and intent be reused,
     * with its extras replaced.
     */
    private val pendingIntent = PendingIntent.getActivity(
        context,
        requestCode,
        Intent(context, NavigationNotificationActivity::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    /**
     * Notification channels exist only from Android O, and older versions ignore the channel id
     * given to the builder.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }
    }


    private fun getBaseBuilder(): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setColor(color)
            .setSmallIcon(R.drawable.navigation_icon)
            .setContentTitle(context.getString(R.string.navigation))
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
        return builder
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(CHANNEL_ID, channelName, importance)
        channel.description = "navigation"
        // Registering an id that already exists does not add a second channel.
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
    }

    fun getNotification(): Notification {
        val notification = getBaseBuilder()
            .build()
        return notification
    }
}
