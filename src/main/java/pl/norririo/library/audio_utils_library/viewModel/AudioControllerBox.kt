package pl.norririo.library.audio_utils_library.viewModel

import pl.norririo.library.audio_utils_library.repository.AudioController

/**
 * A controller from PlayerControllers: New ones still need their audio loaded.
 */
sealed class AudioControllerBox(val controller: AudioController) {
    class New(controller: AudioController) : AudioControllerBox(controller)
    class Old(controller: AudioController) : AudioControllerBox(controller)
}
