/*
 * Binds the shared offline data panel to the panorama view model. View states are observed for the
 * owner's lifecycle and drawn with the current expanded flag, the icon and texts are set once, and
 * delete and download clicks go to the model.
 */
package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.featureSettings.R
import pl.norririo.treespot.featureSettings.viewModels.OfflinePanoramasViewModel

/**
 * Settings panel for the panoramas kept for offline use, wired to an OfflinePanoramasViewModel by bindViewModel.
 */
class OfflinePanoramaDataView(context: Context, attrs: AttributeSet?) : OfflineDataBindingView(context, attrs) {

    fun bindViewModel(viewModel: OfflinePanoramasViewModel, lifecycleOwner: LifecycleOwner, fileProvider: FileProvider) {
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) {
            // The model answers a headline toggle by re-posting the same state, which comes back
            // through this observer.
            onNewOfflineDataResponse(it, viewModel.isPanelExpanded()) { expanded -> viewModel.setPanelExpanded(expanded) }
        }

        bind(
            icon = R.drawable.ic_360_photos,
            headline = context.getString(R.string.settings_offline_panoramas),
            info = context.getString(R.string.settings_offline_panoramas_info),
            downloaded = context.getString(R.string.settings_downloaded_panoramas),
        )

        // Empties the folder of the given file provider; the panel shows loading until the count
        // is redone.
        setOnDeleteClick { viewModel.clearData(fileProvider) }
        setOnSynchronizeClick { viewModel.synchronize() }
    }
}
