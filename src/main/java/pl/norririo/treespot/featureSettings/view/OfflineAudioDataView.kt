/*
 * Binds the shared offline data panel to the audio view model. Each new non-null view state is
 * drawn with the model's current expanded flag, the icon and headline texts are set once, and
 * delete and download clicks go to the model. The file provider passed in decides which folder a
 * delete empties.
 */
package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.featureSettings.R
import pl.norririo.treespot.featureSettings.viewModels.OfflineAudioViewModel

/**
 * Settings panel for the audio guide's recordings kept for offline use, wired to an OfflineAudioViewModel by bindViewModel.
 */
class OfflineAudioDataView(context: Context, attrs: AttributeSet?) : OfflineDataBindingView(context, attrs) {

    fun bindViewModel(viewModel: OfflineAudioViewModel, lifecycleOwner: LifecycleOwner, fileProvider: FileProvider) {
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) {
            // A headline click sends the toggled flag back to the model, which re-posts its state
            // and so redraws the panel here.
            onNewOfflineDataResponse(it, viewModel.isPanelExpanded()) { expanded -> viewModel.setPanelExpanded(expanded) }
        }

        bind(
            icon = R.drawable.ic_offline_audio,
            headline = context.getString(R.string.settings_offline_audio),
            info = context.getString(R.string.settings_offline_audio_info),
            downloaded = context.getString(R.string.settings_downloaded_recordings),
        )

        setOnDeleteClick { viewModel.clearData(fileProvider) }
        setOnSynchronizeClick { viewModel.synchronize() }
    }
}
