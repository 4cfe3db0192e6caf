package pl.norririo.library.audio_utils_library

/**
 * A recording to play. A File path not starting with "/" lies in the app's files directory.
 */
sealed class Audio {
    data class File(val path: String) : Audio()
    data class Url(val url: String) : Audio()
}
