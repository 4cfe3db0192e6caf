/*
 * Tests AudioController through PlayerViewModel, with Robolectric's ShadowMediaPlayer serving
 * media info registered per data source and the main looper clock driving playback. Each load
 * creates or reuses a ViewModel in one store keyed by the audio. All these ViewModels share one
 * PlayerControllers, which is how two screens get the same controller. Clearing the store ends the
 * stored ViewModels and shows which controllers stop.
 */
package pl.norririo.library.audio_utils_library

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.IOException
import java.time.Duration as JavaDuration
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel

@RunWith(RobolectricTestRunner::class)
class AudioControllerTest {

    private val application = RuntimeEnvironment.getApplication()
    private val controllers = PlayerControllers()
    private val store = ViewModelStore()

    private fun addMedia(source: String, exception: IOException? = null) {
        val dataSource = DataSource.toDataSource(source)
        // An exception makes the shadow player fail on that data source. Otherwise the source gets
        // a 60 000 ms duration and a 0 ms preparation delay, so preparation completes on the next
        // idle.
        if (exception != null) ShadowMediaPlayer.addException(dataSource, exception)
        else ShadowMediaPlayer.addMediaInfo(dataSource, ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    private fun idle(seconds: Long = 0) =
        shadowOf(Looper.getMainLooper()).idleFor(JavaDuration.ofSeconds(seconds))

    private fun load(audio: Audio): AudioController {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                PlayerViewModel(application, controllers) as T
        }
        // The key is the audio's string form, so different audio in one store gets separate
        // ViewModels, while the same audio returns the stored one.
        return ViewModelProvider(store, factory).get(audio.toString(), PlayerViewModel::class.java)
            .load(audio).also { idle() }
    }

    @Test
    fun controllerPlaysPausesSeeksAndFinishes() {
        addMedia("https://park-guide.example/media/get/7")
        val controller = load(Audio.Url("https://park-guide.example/media/get/7"))
        assertEquals(MediaInfo.Paused(0.seconds, 60.seconds), controller.mediaInfo.value)

        controller.play()
        idle(5)
        assertEquals(MediaInfo.Playing(5.seconds, 60.seconds), controller.mediaInfo.value)
        controller.pause()
        assertEquals(MediaInfo.Paused(5.seconds, 60.seconds), controller.mediaInfo.value)
        controller.seekForward()
        idle()
        assertEquals(MediaInfo.Paused(15.seconds, 60.seconds), controller.mediaInfo.value)
        controller.seekTo(50)
        idle()
        // seekTo takes a percentage here: 50 of a 60 s track lands at 30 s. Forward added 10 s (5
        // to 15) and backward takes 10 s off (30 to 20).
        assertEquals(MediaInfo.Paused(30.seconds, 60.seconds), controller.mediaInfo.value)
        controller.seekBackward()
        idle()
        assertEquals(MediaInfo.Paused(20.seconds, 60.seconds), controller.mediaInfo.value)

        controller.play()
        // From 20 s, 41 s of playing passes the 60 s end, so the state becomes Finished.
        idle(41)
        assertEquals(MediaInfo.Finished, controller.mediaInfo.value)
    }

    @Test
    fun playingOneAudioPausesTheOtherAndTheLastUserStopsIt() {
        // The file is registered under its absolute path in filesDir, where the relative
        // Audio.File path is expected to resolve.
        val file = File(application.filesDir, "audio/3.mp3").absolutePath
        addMedia(file)
        addMedia("https://park-guide.example/media/get/4")
        val first = load(Audio.File("audio/3.mp3"))
        val second = load(Audio.Url("https://park-guide.example/media/get/4"))

        first.play()
        second.play()
        idle(1)
        assertTrue(first.mediaInfo.value is MediaInfo.Paused)
        assertTrue(second.isPlaying)

        // A second screen on the same audio shares its controller; it stops with the last one.
        assertSame(first, PlayerViewModel(application, controllers).load(Audio.File("audio/3.mp3")))
        var closed = false
        first.closeObserver.observeForever { closed = true }
        // The extra PlayerViewModel was built outside the store, so clear() does not release it.
        // The first controller keeps that user and stays paused and open, while the second, whose
        // only user was cleared, becomes Stopped.
        store.clear()
        assertTrue(second.mediaInfo.value == MediaInfo.Stopped)
        assertTrue(first.mediaInfo.value is MediaInfo.Paused && !closed)
    }

    @Test
    fun unplayableAudioShowsAnError() {
        addMedia("https://park-guide.example/media/get/5", IOException("404"))
        val controller = load(Audio.Url("https://park-guide.example/media/get/5"))
        assertEquals("404", (controller.mediaInfo.value as MediaInfo.Error).throwable.message)
    }
}
