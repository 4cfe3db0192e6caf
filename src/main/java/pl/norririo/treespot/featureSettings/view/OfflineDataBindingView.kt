/*
 * Supplies the views of the base offline data panel from one inflated settings_offline_data
 * layout, so the photo, audio and panorama panels share it and differ only in what they bind. Each
 * getter returns the same bound view every time.
 */
package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.featureSettings.databinding.SettingsOfflineDataBinding

/**
 * An offline data panel on the common settings_offline_data layout (photos, audio, panoramas).
 */
abstract class OfflineDataBindingView(context: Context, attrs: AttributeSet?) : OfflineDataView(context, attrs) {

    /**
     * Inflated and attached at construction, before any subclass code runs, so the getters already
     * work when bindViewModel is called.
     */
    private val viewBinding = SettingsOfflineDataBinding.inflate(context.layoutInflater, this, true)

    /**
     * This layout has a progress bar, so unlike the map panel this never returns null and the
     * downloaded percentage is shown.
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
}
