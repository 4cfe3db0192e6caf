/*
 * Koin module for the audio player in which every PlayerViewModel gets the Android application and
 * one shared PlayerControllers.
 */
package pl.norririo.library.audio_utils_library.module

import org.koin.android.ext.koin.androidApplication
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel

object AudioPlayerModule {
    operator fun invoke() = module {
        // A single instance, so the per-audio reference counts are shared by all view models.
        single { PlayerControllers() }
        viewModel {
            val controllers = get<PlayerControllers>()
            PlayerViewModel(androidApplication(), controllers)
        }
    }
}
