package pl.norririo.library.audio_utils_library

import kotlin.time.Duration

sealed class MediaInfo {
    data class Error(val throwable: Throwable) : MediaInfo()

    /**
     * Played to the end.
     */
    object Finished : MediaInfo()
    data class Paused(val currentTime: Duration, val totalTime: Duration) : MediaInfo()
    data class Playing(val currentTime: Duration, val totalTime: Duration) : MediaInfo()

    /**
     * The player was released; play() prepares the audio again.
     */
    object Stopped : MediaInfo()
}
