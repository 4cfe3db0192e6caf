/*
 * Binds the shared offline data panel to the photo view model like the other panels, but without a
 * file provider: the delete click calls the model's clearData with no arguments.
 */
package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.featureSettings.R
import pl.norririo.treespot.featureSettings.viewModels.OfflinePhotosViewModel

/**
 * Settings panel for the guide's photos kept for offline use, wired to an OfflinePhotosViewModel by bindViewModel.
 */
class OfflinePhotosDataView(context: Context, attrs: AttributeSet?) : OfflineDataBindingView(context, attrs) {

    fun bindViewModel(viewModel: OfflinePhotosViewModel, lifecycleOwner: LifecycleOwner) {
        // Observing starts with this call; because this is LiveData, the latest state is delivered
        // once the owner is started.
        viewModel.viewStateData.observeSkipNull(lifecycleOwner) {
            onNewOfflineDataResponse(it, viewModel.isPanelExpanded()) { expanded -> viewModel.setPanelExpanded(expanded) }
        }

        bind(
            icon = R.drawable.ic_offline_photos,
            headline = context.getString(R.string.settings_offline_photos),
            info = context.getString(R.string.settings_offline_photos_info),
            downloaded = context.getString(R.string.settings_downloaded_photos),
        )

        // This no-argument clearData belongs to the photo view model; the base model's version
        // needs a file provider.
        setOnDeleteClick { viewModel.clearData() }
        setOnSynchronizeClick { viewModel.synchronize() }
    }
}
