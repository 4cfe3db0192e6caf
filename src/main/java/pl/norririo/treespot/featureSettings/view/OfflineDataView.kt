package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureSettings.R
import pl.norririo.treespot.featureSettings.viewModels.OfflineDataViewState

/**
 * A settings panel of one kind of offline data: its headline row opens and closes the details
 * (what is downloaded, its size, delete and download).
 */
abstract class OfflineDataView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var downloaded = ""

    abstract fun getProgressView(): SeekBar?
    abstract fun getClearFiles(): TextView
    abstract fun getSynchronizeFiles(): TextView
    abstract fun getOfflinePhotoIc(): ImageView
    abstract fun getOfflinePhotosText(): TextView
    abstract fun getOfflinePhotoInfo(): TextView
    abstract fun getDownloadedInfo(): TextView
    abstract fun getOfflineDataRoot(): ViewGroup
    abstract fun getErrorIcon(): ImageView
    abstract fun getLoadingProgress(): View
    abstract fun getFilesSize(): TextView
    abstract fun getArrowIcon(): ImageView

    fun bind(@DrawableRes icon: Int, headline: String, info: String, downloaded: String) {
        getOfflinePhotoIc().setImageResource(icon)
        getOfflinePhotosText().text = headline
        getOfflinePhotoInfo().text = info
        this.downloaded = downloaded
    }

    /**
     * Counts are shown only when there is something to count (the map has none); the progress bar
     * shows the running download, else the share downloaded. A click on the headline asks
     * [onExpand] for the other state.
     */
    fun onNewOfflineDataResponse(state: OfflineDataViewState, expanded: Boolean, onExpand: (Boolean) -> Unit) {
        getLoadingProgress().isVisible = state.isLoading
        getErrorIcon().isVisible = state.isError && !state.isLoading
        getDownloadedInfo().text = context.getString(R.string.settings_downloaded_count, downloaded, state.cachedFiles, state.totalFiles)
        getFilesSize().text = context.getString(R.string.settings_files_size, state.sizeInMB)
        getProgressView()?.progress = state.progress ?: if (state.totalFiles > 0) state.cachedFiles * 100 / state.totalFiles else 0

        getArrowIcon().rotation = if (expanded) 90f else 0f
        getOfflinePhotoInfo().isVisible = expanded
        getDownloadedInfo().isVisible = expanded && state.totalFiles > 0
        getFilesSize().isVisible = expanded
        getProgressView()?.isVisible = expanded
        getClearFiles().isVisible = expanded
        getSynchronizeFiles().isVisible = expanded
        getSynchronizeFiles().isEnabled = !state.isLoading
        getClearFiles().isEnabled = !state.isLoading
        listOf(getOfflinePhotosText(), getArrowIcon()).forEach { it.onClick { onExpand(!expanded) } }
    }

    fun setOnDeleteClick(action: () -> Unit) = getClearFiles().onClick { action() }

    fun setOnSynchronizeClick(action: () -> Unit) = getSynchronizeFiles().onClick { action() }
}
