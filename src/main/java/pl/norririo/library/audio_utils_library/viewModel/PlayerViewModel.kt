/*
 * Gets the controller for an audio from PlayerControllers and loads it only when it is newly made.
 * The previous audio's controller is released on each new load and when the view model is cleared.
 */
package pl.norririo.library.audio_utils_library.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import pl.norririo.library.audio_utils_library.Audio
import pl.norririo.library.audio_utils_library.repository.AudioController

/**
 * Holds the controller of one audio for a screen; the shared controller is released when the
 * view model is cleared.
 */
class PlayerViewModel(
    application: Application,
    private val controllers: PlayerControllers
) : AndroidViewModel(application) {

    private var audio: Audio? = null

    var audioController: AudioController? = null
        private set

    fun load(audio: Audio): AudioController {
        this.audio?.let { controllers.release(it) }
        // An Old controller is used as it is, keeping its playback state; only a New one gets its
        // audio loaded.
        val controller = when (val box = controllers.get(audio)) {
            is AudioControllerBox.New -> box.controller.also { it.load(getApplication(), audio) }
            is AudioControllerBox.Old -> box.controller
        }
        this.audio = audio
        audioController = controller
        return controller
    }

    override fun onCleared() {
        audio?.let { controllers.release(it) }
    }
}
