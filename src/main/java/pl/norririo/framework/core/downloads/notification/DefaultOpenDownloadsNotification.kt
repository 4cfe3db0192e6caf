/*
 * Posts a notification for a finished download; tapping it opens a file manager. create hands the
 * title to sendNotification, which makes sure the channel exists through the base class, builds
 * the notification and posts it under the inherited notificationId. Because that id is fixed, each
 * new notification replaces the one before.
 */
package pl.norririo.framework.core.downloads.notification

import android.content.Context
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import pl.norririo.library.android_utils_library.getNotificationManager

class DefaultOpenDownloadsNotification(context: Context, @DrawableRes private val smallIconResource: Int) : OpenDownloadsNotification(context) {

    override fun create(title: String) {
        sendNotification(title)
    }

    /**
     * Sends notification that can open file manager
     *
     * @param fileName name of downloaded file
     */
    private fun sendNotification(fileName: String) {
        // createChannelId registers the channel only on API 26 and higher, and returns the id
        // unchanged, so the builder gets the same id on older versions too.
        val channelId = createChannelId("Pobrane pliki", "downloads_channel_id")

        // build notification
        val notificationBuilder =
            NotificationCompat.Builder(context, channelId)
                .setColor(Color.BLACK)
                .setSmallIcon(smallIconResource)
                .setContentTitle("Pobrano plik $fileName")
                .setContentText("Kliknij aby otworzyć przeglądarkę plików")
                .setContentIntent(getOpenFileManagerPendingIntent())

        // send notification
        context.getNotificationManager().notify(notificationId, notificationBuilder.build())
    }
}
