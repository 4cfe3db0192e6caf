/*
 * Builds the offline map panel on its own settings_offline_map_data layout and binds it to the map
 * view model the same way as the other offline panels. The panel has no progress bar, so the base
 * class skips the percentage for it. Each non-null view state is drawn with the model's expanded
 * flag as read at that moment.
 */
package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.featureSettings.R
import pl.norririo.treespot.featureSettings.databinding.SettingsOfflineMapDataBinding
import pl.norririo.treespot.featureSettings.viewModels.OfflineMapViewModel

/**
 * Settings panel for the map kept for offline use, wired to an OfflineMapViewModel by bindViewModel.
 */
class OfflineMapDataView(context: Context, attrs: AttributeSet?) : OfflineDataView(context, attrs) {

    private val viewBinding = SettingsOfflineMapDataBinding.inflate(context.layoutInflater, this, true)

    /**
     * Null makes the base class skip both setting and showing progress, since it reaches this view
     * through safe calls.
     */
    override fun getProgressView(): SeekBar? = null
    override fun getClearFiles() = viewBinding.clearFiles
    override fun getSynchronizeFiles() = viewBinding.synchronizeFiles
    override fun getOfflinePhotoIc() = viewBinding.offlinePhotoIc
    override fun getOfflinePhotosText() = viewBinding.offlinePhotosText
    override fun getOfflinePhotoInfo() = viewBinding.offlinePhotoInfo
    override fun getDownloadedInfo() = viewBinding.downloadedInfo
    override fun getOfflineDataRoot(): ViewGroup = viewBinding.offlineDataRoot
    override fun getErrorIcon() = viewBinding.errorIcon
    override fun getLoadingProgress(): View = viewBinding.loadingProgress
    override fun getFilesSize() = viewBinding.filesSize
    override fun getArrowIcon() = viewBinding.arrowIcon

    fun bindViewModel(viewModel: OfflineMapViewModel, lifecycleOwner: LifecycleOwner, fileProvider: FileProvider) {
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) {
            onNewOfflineDataResponse(it, viewModel.isPanelExpanded()) { expanded -> viewModel.setPanelExpanded(expanded) }
        }

        bind(
            icon = R.drawable.ic_park_map,
            headline = context.getString(R.string.settings_offline_map),
            info = context.getString(R.string.settings_offline_map_info),
            downloaded = context.getString(R.string.settings_downloaded_map),
        )

        // Deletes everything in the given file provider's folder, then counts the data again.
        setOnDeleteClick { viewModel.clearData(fileProvider) }
        // The map model answers with MapCreator instead of a task list, so when there is a
        // connection a download first opens the area picker.
        setOnSynchronizeClick { viewModel.synchronize() }
    }
}
