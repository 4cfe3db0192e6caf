package pl.norririo.framework.core.downloads.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.DocumentsContract
import pl.norririo.library.android_utils_library.getNotificationManager

/**
 * Creates notification that can open file manager and can be opened
 *
 * [context] context used to show notifications
 */
abstract class OpenDownloadsNotification(protected val context: Context) {

    /**
     * Creates notification body
     *
     * @param title title of notification
     */
    abstract fun create(title: String)

    /**
     * Shared by every post from a subclass, so a new notification replaces the shown one. Override
     * it to keep several visible.
     */
    protected open val notificationId: Int = 1342

    /**
     * Creates channel id for notification if not exist
     *
     * @param channelName name/title of channel
     * @param channelId id of channel
     *
     * @return channel id of given channel
     */
    protected fun createChannelId(channelName: String, channelId: String): String {

        // notification channels exist since api 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The app cannot change the importance after the first creation; later calls keep the
            // original value.
            val channel = NotificationChannel(
                    channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH
            )
                    .apply {
                        lightColor = Color.BLUE
                        // On a secure lock screen the content, including the file name, is hidden.
                        lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                    }

            context.getNotificationManager().createNotificationChannel(channel)
        }

        // Below API 26 no channel is created; the id is returned anyway and NotificationCompat
        // ignores it there.
        return channelId
    }

    protected fun getOpenFileManagerIntent(): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        // No data Uri is set, so the handling file manager decides which folder it opens.
        intent.setType(DocumentsContract.Document.MIME_TYPE_DIR)

        return intent
    }

    protected fun getOpenFileManagerPendingIntent(): PendingIntent {
        val fileManagerIntent = getOpenFileManagerIntent()
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse and refresh one
        // PendingIntent.
        return PendingIntent.getActivity(context, 0, fileManagerIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
