/*
 * Shows the offline quest multimedia panel inside the shared OfflineDataView frame by handing the
 * base class the views of its own inflated layout. bindViewModel joins the panel to an
 * OfflineQuestsViewModel: each non-null view state is passed to the base class to render, the
 * panel's expanded flag is read from and written back to the view model, and the delete and
 * synchronize clicks go to the view model. bindViewModel needs a lifecycle owner for observing and
 * a FileProvider for clearing data.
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
import pl.norririo.treespot.featureSettings.databinding.SettingsOfflineDataBinding
import pl.norririo.treespot.featureSettings.viewModels.OfflineQuestsViewModel

class OfflineQuestsDataView(context: Context, attrs: AttributeSet?): OfflineDataView(context, attrs) {

    /**
     * Inflated with attachToParent set to true, so the layout becomes this view's child as soon as
     * the object is built, and every getter below returns a view from this single binding.
     */
    private val viewBinding = SettingsOfflineDataBinding.inflate(context.layoutInflater, this, true)

    /**
     * Each override gives the base class one view from the binding, so the shared OfflineDataView
     * logic runs against this layout.
     */
    override fun getProgressView(): SeekBar? = viewBinding.progressView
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

    fun bindViewModel(viewModel: OfflineQuestsViewModel, lifecycleOwner: LifecycleOwner, fileProvider: FileProvider){
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) {
            // The expanded flag is read from the view model each time a state arrives, and any
            // change the base view reports is stored back there, so the view model holds the
            // expansion state rather than this view.
            onNewOfflineDataResponse(it, viewModel.isPanelExpanded()) { expanded ->
                viewModel.setPanelExpanded(expanded)
            }
        }

        bind(
            icon = R.drawable.ic_quest,
            headline = context.getString(R.string.outdoor_games_multimedia),
            info = context.getString(R.string.msg_offline_outdoor_games_multimedia_info),
            downloaded = context.getString(R.string.downloaded_multimedia),
        )

        // Only clearing uses the FileProvider passed to bindViewModel, while synchronizing needs
        // no extra argument.
        setOnDeleteClick { viewModel.clearData(fileProvider) }
        setOnSynchronizeClick { viewModel.synchronize() }
    }
}
