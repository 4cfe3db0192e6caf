/*
 * Keeps one AudioController per Audio with a usage count, so callers asking for the same audio
 * share a controller; each get should be matched by a release. Each new controller gets
 * stopOtherControllers as a callback that pauses every tracked controller except the one passed
 * in.
 */
package pl.norririo.library.audio_utils_library.viewModel

import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.repository.AndroidAudioController
import pl.norririo.library.audio_utils_library.repository.AudioController

class PlayerControllers {
    private val controllers = mutableMapOf<Audio, AudioController>()
    // Number of users per audio; the controller is stopped when the last one releases it.
    private val activeControllers = mutableMapOf<Audio, Int>()
    /**
     * Only set when get creates a controller; reuse leaves it unchanged.
     */
    lateinit var current: AudioController

    private fun stopOtherControllers(controllerRepository: AndroidAudioController){
        controllers.filter { it.value != controllerRepository }.forEach {
            it.value.pause()
        }
    }

    fun get(audio: Audio): AudioControllerBox {
        return if(controllers[audio] == null){
            current = AndroidAudioController(::stopOtherControllers)
            controllers[audio] = current
            activeControllers[audio] = 1
            AudioControllerBox.New(current)
        }
        else{
            val activeCount = activeControllers[audio] ?: 0
            activeControllers[audio] = activeCount + 1
            return AudioControllerBox.Old(controllers[audio]!!)
        }
    }

    /**
     * With a count of one or none, the controller is stopped and the audio is removed from both
     * maps, so the next get builds a new controller.
     */
    fun release(audio: Audio) {
        val activeCount = activeControllers[audio] ?: 0
        if(activeCount > 1) {
            activeControllers[audio] = activeCount - 1
        }
        else {
            controllers[audio]?.stop()
            controllers.remove(audio)
            activeControllers.remove(audio)
        }
    }
}
