package pl.norririo.library.audio_utils_library.repository

import android.content.Context
import androidx.lifecycle.LiveData
import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.MediaInfo

interface AudioController {
    val mediaInfo: LiveData<MediaInfo>

    /**
     * Emits when the controller is stopped, so whoever shows it can close.
     */
    val closeObserver: LiveData<Unit>
    val isPlaying: Boolean

    /**
     * Prepares the audio; mediaInfo then shows it paused at the start.
     */
    fun load(context: Context, audio: Audio)
    fun play()
    fun pause()
    fun stop()
    fun seekForward()
    fun seekBackward()

    /**
     * progress is the percent of the track (0..100), the scale a seek bar shows.
     */
    fun seekTo(progress: Int)
}
