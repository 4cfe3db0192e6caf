/*
 * Runs a foreground service that mirrors the AudioController's state in the notification and
 * carries out its buttons. The first start without an action goes foreground and subscribes to
 * media info and the close signal. Later starts that carry an action extra pause, play or seek
 * instead. A companion flag keeps startService from starting it twice.
 */
package pl.norririo.treespot.commonAudio

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService

import org.koin.android.ext.android.inject

import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.units.duration.toStringColon
import pl.norririo.treespot.commonAudio.AudioPlayerNotification.Companion.actionForward
import pl.norririo.treespot.commonAudio.AudioPlayerNotification.Companion.actionPlay
import pl.norririo.treespot.commonAudio.AudioPlayerNotification.Companion.actionRewind
import pl.norririo.treespot.commonAudio.AudioPlayerNotification.Companion.audioAction
import pl.norririo.treespot.commonAudio.AudioPlayerNotification.Companion.notificationId

class AudioPlayerService : LifecycleService() {

    companion object {

        fun startService(context: Context) {
            // The flag is set before the service has actually started, so an immediate second call
            // does nothing; onDestroy clears it.
            if (!isRunning) {
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, AudioPlayerService::class.java)
                )
                isRunning = true
            }

        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, AudioPlayerService::class.java))
        }

        private var isRunning = false
    }

    private val playerControllers: PlayerControllers by inject()

    /**
     * Because it is read in the initializer, Koin resolves this at construction and keeps that
     * controller for the service's lifetime.
     */
    private val audioController: AudioController = playerControllers.current

    private var isInitialized = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent or a missing extra gives an empty action, which leads to the
        // initialization branch.
        val action = intent?.extras?.getString(audioAction, "") ?: ""
        if (action == actionPlay) {
            if (audioController.isPlaying) {
                audioController.pause()
            } else audioController.play()
        } else if (action == actionForward) {
            audioController.seekForward()
        } else if (action == actionRewind) {
            audioController.seekBackward()
        } else if (!isInitialized) {
            initService()
            isInitialized = true
        }
        isRunning = true
        return START_NOT_STICKY
    }


    private fun initService() {
        val notificationManager = AudioPlayerNotification(this)
        val notification = notificationManager.getNotification()
        startForeground(notificationId, notification)

        // The service is the lifecycle owner, so these subscriptions end when it is destroyed.
        audioController.mediaInfo.observe(this) {
            when (it) {
                is MediaInfo.Error -> return@observe
                MediaInfo.Finished -> return@observe
                is MediaInfo.Paused -> {
                    // Times go in first so the rebuild in updateAction shows them. On the first
                    // event no builder exists yet, so it shows 00:00:00/00:00:00.
                    notificationManager.updateTitle(
                        it.currentTime.toStringColon(),
                        it.totalTime.toStringColon()
                    )
                    notificationManager.updateAction(false)
                }

                is MediaInfo.Playing -> {
                    notificationManager.updateTitle(
                        it.currentTime.toStringColon(),
                        it.totalTime.toStringColon()
                    )
                    notificationManager.updateAction(true)
                }

                // Stopped, like any close signal, ends the service; Error and Finished leave the
                // notification unchanged.
                MediaInfo.Stopped -> stopSelf()
                else -> Unit
            }
        }

        audioController.closeObserver.observe(this) {
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
    }

}
