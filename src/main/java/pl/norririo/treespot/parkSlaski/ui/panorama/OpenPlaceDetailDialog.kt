/*
 * Shows a small dialog for one place, identified by the item id that create() stores in the
 * fragment arguments. Once the view state is restored, the dialog reads that id, asks
 * PlaceDetailViewModel to load the place and observes its state for the view's lifetime.
 * renderViewState fills in the place name. It reveals the video and panorama links only when
 * matching multimedia exists. The "see place detail" button always navigates to the full place
 * detail, and the error path reuses that same button.
 */
package pl.norririo.treespot.parkSlaski.ui.panorama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import org.koin.android.viewmodel.ext.android.viewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewState
import pl.norririo.treespot.parkSlaski.databinding.DialogOpenPlaceDetailBinding

class OpenPlaceDetailDialog : DialogFragment() {

    companion object {

        /**
         * The id goes into the arguments so it survives fragment recreation; building the dialog
         * any other way leaves it without an id, and onViewStateRestored then throws.
         */
        fun create(itemId: ItemId): OpenPlaceDetailDialog = OpenPlaceDetailDialog().apply {
            arguments = Bundle().apply {
                putItemId(itemId)
            }
        }
    }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    /**
     * Looked up on every access, so each click goes through the parent activity's current
     * navigation object.
     */
    private val navigation get() = appNavigationProvider.appNavigation

    private val viewModel: PlaceDetailViewModel by viewModel()

    /**
     * The binding is inflated once with the dialog's own layoutInflater, and onCreateView hands
     * back its root.
     */
    private val viewBinding by lazyFragment {
        DialogOpenPlaceDetailBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This step runs after the view exists, so viewLifecycleOwner is valid for the observation
        // below; it repeats loadPlace each time the view is recreated.
        val itemId = arguments?.getItemId()!!
        setupViewModel(itemId)
        with(viewBinding) {
            seePlaceDetail.onClick {
                navigation.openPlaceDetail(itemId)
            }
        }
    }

    private fun setupViewModel(itemId: ItemId) {
        viewModel.loadPlace(itemId)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun renderViewState(viewState: PlaceDetailViewState) {
        with<PlaceDetailViewState, Unit>(viewState) {
            // Only the first YouTube item is used, and its links stay hidden when none exist.
            if (showSuccess) {
                val placeDetailSafe = placeDetail
                with(viewBinding) {
                    name.text = placeDetailSafe?.name
                    placeDetailSafe?.multimedia
                        ?.filterIsInstance<ItemMultimedia.ScaledPhoto.Youtube>()
                        ?.firstOrNull()
                        ?.let { youtubeVideo ->
                            seeVideo.showView()
                            seeVideoDivider.showView()
                            seeVideo.onClick {
                                navigation.openYouTube(youtubeVideo.fullUrl)
                            }
                        }
                    // Only the panorama's presence matters; navigation uses the place id, not the
                    // multimedia item.
                    placeDetailSafe?.let { placeDetailSafe ->
                        placeDetailSafe.multimedia
                            ?.filterIsInstance<ItemMultimedia.ScaledPhoto.Panorama>()
                            ?.firstOrNull()?.let { _ ->
                                seePanorama.showView()
                                seePanoramaDivider.showView()
                                seePanorama.onClick {
                                    navigation.openPanorama(placeDetailSafe.place.id)
                                }
                            }
                    }
                }
            } else if (showError) {
                // Loading failed: fall back to opening the full place detail
                viewBinding.seePlaceDetail.performClick()
            }
        }
    }
}
