/*
 * Shows and refreshes the ongoing playback notification whose rewind, play/pause and forward
 * buttons send start intents back to AudioPlayerService. getNotification gives a bare notification
 * for going foreground; updateAction then replaces it under the same id with one that has buttons
 * and a time text. updateTitle edits the builder that updateAction last made, so it has no effect
 * before that first call.
 */
package pl.norririo.treespot.commonAudio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle

class AudioPlayerNotification(private val context: Context) {

    /**
     * Channel id used when the channel is created and by every builder; on Android 8.0 and later
     * both must match for the notification to appear.
     */
    private val notificationChannel = "8423123"

    /**
     * AudioPlayerService reads this key and these action values from its start intent, and posts
     * under the same id.
     */
    companion object {
        val notificationId = 8423
        val audioAction = "AUDIO_ACTION"
        val actionPlay = "ACTION_PLAY"
        val actionForward = "ACTION_FORWARD"
        val actionRewind = "ACTION_REWIND"
    }

    /**
     * One bundle backs both Pause and Play, because the service toggles on this single action
     * value.
     */
    private val playBundle = Bundle().apply {
        putString(audioAction, actionPlay)
    }

    private val forwardBundle = Bundle().apply {
        putString(audioAction, actionForward)
    }

    private val rewindBundle = Bundle().apply {
        putString(audioAction, actionRewind)
    }

    private val notificationManager = NotificationManagerCompat.from(context)

    private var notificationActionBuilder: NotificationCompat.Builder? = null

    /**
     * Intent equality ignores extras, so each button needs its own request code; with one shared
     * code, FLAG_UPDATE_CURRENT would give every button a single PendingIntent carrying the last
     * bundle.
     */
    private fun getPendingIntent(requestCode: Int, bundle: Bundle) = PendingIntent.getService(
        context,
        requestCode,
        Intent(context, AudioPlayerService::class.java).apply {
            putExtras(bundle)
        },
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    init {
        // NotificationChannel exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)
        }
    }

    private var currentTime = "00:00:00"
    private var totalTime = "00:00:00"
    /**
     * Starts as true, so updateTitle shows the playing title until updateAction sets the real
     * state.
     */
    private var isPlaying: Boolean = true

    /**
     * A getter, so each read returns a fresh builder and actions from earlier updateAction calls
     * never accumulate.
     */
    private val baseBuilder: NotificationCompat.Builder
        get() {
            return NotificationCompat.Builder(context, notificationChannel)
                .setSmallIcon(R.drawable.ic_audio)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentTitle(context.getString(R.string.audio_playing))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
        }

    private fun createNotificationChannel(context: Context) {
        val channel = NotificationChannel(
            notificationChannel,
            "Odtwarzanie audio",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "track_recording"
        }
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.createNotificationChannel(channel)
    }

    fun updateAction(isPlaying: Boolean) {
        this.isPlaying = isPlaying

        // Both branches add the same three buttons in the same order, so compact indexes 0, 1 and
        // 2 are rewind, middle and forward. Only the title and the middle icon and label differ.
        notificationActionBuilder = if (isPlaying) baseBuilder
            .setContentTitle(context.getString(R.string.audio_playing))
            .setContentText("${currentTime}/${totalTime}")
            .addAction(R.drawable.ic_rewind, "Rewind", getPendingIntent(7654, rewindBundle))
            .addAction(R.drawable.ic_pause, "Pause", getPendingIntent(7653, playBundle))
            .addAction(R.drawable.ic_forward, "Forward", getPendingIntent(7652, forwardBundle))
            .setStyle(
                MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2)
            ) else baseBuilder.setContentTitle(context.getString(R.string.pause2))
            .setContentText("${currentTime}/${totalTime}")
            .addAction(R.drawable.ic_rewind, "Rewind", getPendingIntent(7654, rewindBundle))
            .addAction(R.drawable.ic_play, "Play", getPendingIntent(7653, playBundle))
            .addAction(R.drawable.ic_forward, "Forward", getPendingIntent(7652, forwardBundle))
            .setStyle(
                MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2)
            )

        // Posting under the fixed id replaces the shown notification, and setOnlyAlertOnce stops
        // repeat posts from alerting again.
        notificationActionBuilder?.let {
            notificationManager.notify(notificationId, it.build())
        }
    }

    /**
     * While no builder exists, this call does nothing and does not store the given times.
     */
    fun updateTitle(currentTime: String, totalTime: String) {
        try {
            val title = if (isPlaying) context.getString(R.string.audio_playing)
            else context.getString(R.string.pause2)

            notificationActionBuilder?.let {
                this.currentTime = currentTime
                this.totalTime = totalTime
                // The builder is changed in place and reposted. The stored times become the text
                // of the next updateAction rebuild.
                it.setContentTitle(title).setContentText("$currentTime/$totalTime").let {
                    notificationActionBuilder = it
                    notificationManager.notify(notificationId, it.build())
                }
            }
        } catch (e: Throwable) {
            // Notification update failures are ignored
        }

    }

    /**
     * Carries only the icon, title and flags, with no text or buttons.
     */
    fun getNotification(): Notification {
        return baseBuilder.build()
    }

}
