/*
 * Drives AudioLayout and AudioPlayerService through one playback session on Robolectric. Koin
 * provides the audio module, and ShadowMediaPlayer is given a 60-second track for the URL. The
 * layout is bound to a PlayerViewModel controller. Time advances only when the main looper is
 * idled, which drives the displayed progress. The test starts playing from the layout, starts the
 * foreground service, and seeks from both the layout and the notification actions. It then checks
 * that stopping the controller stops the service.
 */
package pl.norririo.treespot.commonAudio

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.module.AudioPlayerModule
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

@RunWith(RobolectricTestRunner::class)
class AudioLayoutTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * Never fetched; it serves only as the key under which ShadowMediaPlayer's fake media info is
     * registered.
     */
    private val url = "https://park-guide.example/media/get/21"

    @After
    fun tearDown() = stopKoin()

    /**
     * Advances the main looper's clock by the given seconds, running everything posted meanwhile,
     * including progress updates.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun layoutAndNotificationPlayPauseAndSeekTheGuide() {
        // The audio module must be in Koin before KoinViewModelFactory can build PlayerViewModel.
        startKoin {
            androidContext(application)
            modules(AudioPlayerModule())
        }
        // A duration of 60000 ms with a preparation delay of 0, so the player is ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }
            .setup().get()
        val layout = AudioLayout(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(layout)
        val controller = ViewModelProvider(activity, KoinViewModelFactory(null, null)).get(PlayerViewModel::class.java)
            .load(Audio.Url(url))
        layout.initialize(activity, controller)
        idle()
        val playPause = layout.findViewById<ImageView>(R.id.play_pause_button)
        val playTime = layout.findViewById<TextView>(R.id.play_time)
        val seekBar = layout.findViewById<SeekBar>(R.id.audio_progress)
        // "Odtwórz" means play, so the button is showing that audio is not yet playing.
        assertEquals("Odtwórz", playPause.contentDescription)

        playPause.performClick()
        idle(6)
        assertEquals("Wstrzymaj", playPause.contentDescription)
        // The looper ran 6 seconds, and 5 of them show as played.
        assertEquals("00:00:05 / 00:01:00", playTime.text.toString())
        // 5 s of 60 s is about 8.3 percent, which shows as 8 on the seek bar.
        assertEquals(8, seekBar.progress)

        // Playing started the foreground service; it posts the notification with its buttons.
        val started = shadowOf(application).nextStartedService
        assertEquals(AudioPlayerService::class.java.name, started.component!!.className)
        // The service is built from the very intent that was started and receives its start
        // command. The notification below comes from this service.
        val service = Robolectric.buildService(AudioPlayerService::class.java, started).create().startCommand(0, 1)
        idle(1)
        val notifications = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Looked up again on each call, because every state change posts a new notification with
        // id 8423.
        fun notification() = shadowOf(notifications).getNotification(8423)
        assertEquals(listOf("Rewind", "Pause", "Forward"), notification().actions.map { it.title.toString() })

        // The seek bar moves to a share of the track, the forward button 10 s on.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 50, true)
        idle()
        layout.findViewById<ImageView>(R.id.forward_button).performClick()
        idle()
        assertEquals("00:00:40 / 00:01:00", playTime.text.toString())

        // The notification's middle button pauses; the layout shows it too.
        val pause = shadowOf(notification().actions[1].actionIntent).savedIntent
        service.withIntent(pause).startCommand(0, 2)
        idle()
        assertEquals("Odtwórz", playPause.contentDescription)
        // Once paused, the middle action is titled "Play".
        assertEquals("Play", notification().actions[1].title.toString())
        // The first action is Rewind; it moves 40 s back to 30 s.
        shadowOf(notification().actions[0].actionIntent).savedIntent.let { service.withIntent(it).startCommand(0, 3) }
        idle()
        assertEquals("00:00:30 / 00:01:00", playTime.text.toString())

        // Stopping the audio stops the service.
        controller.stop()
        idle()
        assertEquals(AudioPlayerService::class.java.name, shadowOf(application).nextStoppedService.component!!.className)
        // The service stopped itself after the controller stopped the audio.
        assertEquals(true, shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }
}
