/*
 * Wraps one MediaPlayer for one Audio and reports its state through mediaInfo. load stores the
 * audio and starts preparing asynchronously. From then on the player's listeners drive the state:
 * preparation either starts playback or posts a paused position, completion posts Finished, and
 * errors release the player and post Error. While playing, progressUpdate reposts the position
 * through the main-looper handler. stop releases the player and signals closeObserver. A later
 * play builds a new player from the stored audio, so load must come before play.
 */
package pl.norririo.library.audio_utils_library.repository

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.MediaInfo

/**
 * Plays one audio with MediaPlayer. onPlay runs each time playback is asked for, before it
 * starts. Must be used on the main thread.
 */
class AndroidAudioController(
    private val onPlay: (AndroidAudioController) -> Unit
) : AudioController {

    private val mediaInfoData = MutableLiveData<MediaInfo>()
    override val mediaInfo: LiveData<MediaInfo> = mediaInfoData

    private val closeData = MutableLiveData<Unit>()
    override val closeObserver: LiveData<Unit> = closeData

    override var isPlaying = false
        private set

    private lateinit var context: Context
    private lateinit var audio: Audio
    private var player: MediaPlayer? = null
    /**
     * Seeks and play act on the player only once this is true.
     */
    private var isPrepared = false
    /**
     * Set when play is asked for before preparation ends; the prepared listener then starts
     * playback.
     */
    private var playWhenPrepared = false

    private val handler = Handler(Looper.getMainLooper())

    // While playing, the position is shown once a second.
    private val progressUpdate = object : Runnable {
        override fun run() {
            postPosition()
            handler.postDelayed(this, progressInterval)
        }
    }

    override fun load(context: Context, audio: Audio) {
        // Only the application context is kept, so the controller holds no reference to the
        // caller's activity.
        this.context = context.applicationContext
        this.audio = audio
        preparePlayer()
    }

    private fun preparePlayer() {
        val player = MediaPlayer()
        this.player = player
        isPrepared = false
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
        )
        player.setOnPreparedListener {
            isPrepared = true
            // Without a pending play, posting the position makes mediaInfo show the audio paused
            // at its start.
            if (playWhenPrepared) start() else postPosition()
        }
        player.setOnCompletionListener {
            isPlaying = false
            handler.removeCallbacks(progressUpdate)
            mediaInfoData.value = MediaInfo.Finished
        }
        player.setOnSeekCompleteListener { postPosition() }
        player.setOnErrorListener { _, what, extra ->
            fail(IOException("MediaPlayer error $what ($extra)"))
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            player.setDataSource(source())
            player.prepareAsync()
        } catch (e: Exception) {
            // setDataSource and prepareAsync can throw, for example on a missing file; the player
            // is then released and Error posted.
            fail(e)
        }
    }

    private fun source(): String = when (val audio = audio) {
        is Audio.Url -> audio.url
        is Audio.File -> if (audio.path.startsWith("/")) audio.path
        else File(context.filesDir, audio.path).absolutePath
    }

    override fun play() {
        onPlay(this)
        when {
            // After stop or a failure the player is null. A new one is prepared and starts on its
            // prepared callback.
            player == null -> {
                playWhenPrepared = true
                preparePlayer()
            }
            !isPrepared -> playWhenPrepared = true
            else -> start()
        }
    }

    private fun start() {
        playWhenPrepared = false
        player?.start()
        isPlaying = true
        // Removing before posting keeps repeated starts from running two update loops.
        handler.removeCallbacks(progressUpdate)
        handler.post(progressUpdate)
    }

    override fun pause() {
        playWhenPrepared = false
        // Pausing before playback has begun only cancels a pending start.
        if (!isPlaying) return
        player?.pause()
        isPlaying = false
        handler.removeCallbacks(progressUpdate)
        postPosition()
    }

    override fun stop() {
        releasePlayer()
        mediaInfoData.value = MediaInfo.Stopped
        closeData.value = Unit
    }

    override fun seekForward() {
        val player = player?.takeIf { isPrepared } ?: return
        // Example: at 55 000 ms of a 60 000 ms track this seeks to 60 000; seekBackward from 4 000
        // seeks to 0.
        seekToTime(minOf(player.currentPosition + seekStep, player.duration))
    }

    override fun seekBackward() {
        val player = player?.takeIf { isPrepared } ?: return
        seekToTime(maxOf(player.currentPosition - seekStep, 0))
    }

    override fun seekTo(progress: Int) {
        val player = player?.takeIf { isPrepared } ?: return
        // Example: progress 50 on a 180 000 ms track gives 90 000. The Long product keeps long
        // tracks from overflowing Int before the division.
        seekToTime((player.duration.toLong() * progress / 100).toInt())
    }

    /**
     * The new position is shown once the player has seeked.
     */
    private fun seekToTime(millis: Int) {
        player?.seekTo(millis)
    }

    private fun postPosition() {
        val player = player ?: return
        val current = player.currentPosition.milliseconds
        val total = player.duration.milliseconds
        // Playing or Paused is chosen by isPlaying, so the same call serves progress ticks, seeks
        // and pauses.
        mediaInfoData.value =
            if (isPlaying) MediaInfo.Playing(current, total) else MediaInfo.Paused(current, total)
    }

    private fun fail(throwable: Throwable) {
        releasePlayer()
        mediaInfoData.value = MediaInfo.Error(throwable)
    }

    private fun releasePlayer() {
        handler.removeCallbacks(progressUpdate)
        player?.release()
        player = null
        isPrepared = false
        isPlaying = false
        playWhenPrepared = false
    }

    private companion object {
        const val progressInterval = 1000L
        /**
         * 10 000 ms.
         */
        val seekStep = 10.seconds.inWholeMilliseconds.toInt()
    }
}
