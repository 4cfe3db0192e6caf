/*
 * Renders an audio player whose views follow the playback state published by an AudioController.
 * After inflation, initialize must be called with a lifecycle owner. It observes mediaInfo, and
 * each state rewrites the button icon, click action, error text, time label and progress bar, and
 * starts or stops AudioPlayerService. Forward, rewind and seek-bar drags call straight back into
 * the controller.
 */
package pl.norririo.treespot.commonAudio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import kotlin.time.DurationUnit
import pl.norririo.library.audio_utils_library.MediaInfo
import pl.norririo.library.audio_utils_library.repository.AudioController
import pl.norririo.library.units.duration.toStringColon
import pl.norririo.treespot.commonAudio.R
import pl.norririo.treespot.commonAudio.databinding.LayoutAudioPlayerBinding

class AudioLayout(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * attachToParent is true, so the inflated player views become children of this
     * ConstraintLayout rather than a separate root.
     */
    private val viewBinding: LayoutAudioPlayerBinding =
        LayoutAudioPlayerBinding.inflate(LayoutInflater.from(context),
            this,
            true)

    /**
     * Nothing reacts to playback until this runs; the seek and skip listeners are set once here,
     * while the play/pause listener is replaced on every state.
     */
    fun initialize(lifecycleOwner: LifecycleOwner, audioController: AudioController) {
        audioController.mediaInfo.observe(lifecycleOwner) {
            when(it) {
                is MediaInfo.Error -> {
                    viewBinding.errorText.visibility = VISIBLE
                    viewBinding.errorText.text = context.getString(R.string.error_occurred)
                    viewBinding.audioProgress.visibility = GONE
                    viewBinding.playTime.visibility = GONE
                    viewBinding.playPauseButton.isEnabled = false
                }
                // Finished and Stopped show the play icon and hide the time label; the progress
                // bar is made visible, but its value stays where the last update left it.
                MediaInfo.Finished -> {
                    viewBinding.playPauseButton.isEnabled = true
                    viewBinding.errorText.visibility = GONE
                    viewBinding.audioProgress.visibility = VISIBLE
                    viewBinding.playPauseButton.setImageResource(R.drawable.ic_play)
                    viewBinding.playPauseButton.contentDescription= context.getString(R.string.play2)
                    // Each state installs a fresh listener, so the button acts on the state last
                    // observed: play here, pause while Playing.
                    viewBinding.playPauseButton.setOnClickListener {
                        audioController.play()
                    }
                    viewBinding.playTime.visibility = GONE
                }
                is MediaInfo.Paused -> {
                    viewBinding.playPauseButton.isEnabled = true
                    viewBinding.errorText.visibility = GONE
                    viewBinding.audioProgress.visibility = VISIBLE
                    viewBinding.playPauseButton.setImageResource(R.drawable.ic_play)
                    viewBinding.playPauseButton.contentDescription= context.getString(R.string.play2)
                    viewBinding.playPauseButton.setOnClickListener {
                        audioController.play()
                    }
                    viewBinding.playTime.visibility = VISIBLE
                    viewBinding.playTime.text = "${it.currentTime.toStringColon()} / ${it.totalTime.toStringColon()}"

                    // Percentage of elapsed time: 1:30 of 3:00 gives 1.5 / 3.0 * 100 = 50. toInt
                    // truncates, so 49.9 shows as 49, and a 0-of-0 duration gives NaN, which toInt
                    // turns into 0.
                    val progress = (it.currentTime.toDouble(DurationUnit.MINUTES) / it.totalTime.toDouble(DurationUnit.MINUTES) * 100)
                    viewBinding.audioProgress.progress = progress.toInt()
                }
                is MediaInfo.Playing -> {
                    viewBinding.playPauseButton.isEnabled = true
                    viewBinding.errorText.visibility = GONE
                    viewBinding.audioProgress.visibility = VISIBLE
                    // Runs for each Playing value the observer receives, not just the first.
                    AudioPlayerService.startService(context)
                    viewBinding.playPauseButton.setImageResource(R.drawable.ic_pause)
                    viewBinding.playPauseButton.contentDescription= context.getString(R.string.pause2)
                    viewBinding.playPauseButton.setOnClickListener {
                        audioController.pause()
                    }
                    viewBinding.playTime.visibility = VISIBLE
                    viewBinding.playTime.text = "${it.currentTime.toStringColon()} / ${it.totalTime.toStringColon()}"
                    val progress = (it.currentTime.toDouble(DurationUnit.MINUTES) / it.totalTime.toDouble(DurationUnit.MINUTES) * 100)
                    viewBinding.audioProgress.progress = progress.toInt()
                }
                MediaInfo.Stopped -> {
                    viewBinding.playPauseButton.isEnabled = true
                    viewBinding.errorText.visibility = GONE
                    viewBinding.audioProgress.visibility = VISIBLE
                    // Stopped is the only state that stops the service; Finished, Paused and Error
                    // leave it as it was.
                    AudioPlayerService.stopService(context)
                    viewBinding.playPauseButton.setImageResource(R.drawable.ic_play)
                    viewBinding.playPauseButton.contentDescription= context.getString(R.string.play2)
                    viewBinding.playPauseButton.setOnClickListener {
                        audioController.play()
                    }
                    viewBinding.playTime.visibility = GONE
                }
            }

        }
        viewBinding.forwardButton.setOnClickListener {
            audioController.seekForward()
        }
        viewBinding.rewindButton.setOnClickListener {
            audioController.seekBackward()
        }
        viewBinding.audioProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Guarding on fromUser keeps the observer's own progress writes from calling seekTo on
            // every playback update. seekTo gets the raw seek-bar value, on the same scale the
            // observer fills with a percentage.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags move the playback position
                if (fromUser) {
                    audioController.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }
}
