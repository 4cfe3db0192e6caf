/*
 * Shows one place's panorama in a spherical viewer whose markers open other places' details. Once
 * the view state is restored, the fragment observes the PlaceDetailViewModel and asks it to load
 * the place whose id comes from the fragment arguments. Each non-null state it emits goes to a
 * success, error or loading renderer, and each of these toggles the progress view. On success, the
 * place's first panorama photo, its markers and its north offset are passed to the panorama view.
 */
package pl.norririo.treespot.parkSlaski.ui.panorama

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.panorama_view.StatusListener
import pl.norririo.library.panorama_view.model.Marker
import pl.norririo.library.panorama_view.viewer.cloudCreator.BaseCloudCreator
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.library.mvvm.architecture.navGraphViewModel
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewState
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailWithFacebook
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentPanoramaDetailBinding

class PanoramaDetailFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentPanoramaDetailBinding.inflate(layoutInflater) }

    private val viewModel by navGraphViewModel<PlaceDetailViewModel>(R.id.feature_panorama_detail)

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // The arguments must carry an item id, or the !! throws. This method runs again whenever
        // the view is recreated, so loadPlace runs again too.
        val id = arguments?.getItemId()!!
        viewModel.loadPlace(id)

        viewBinding.showItemDetail.onClick { appNavigationProvider.appNavigation.openPlaceDetail(id) }
    }

    private fun renderViewState(viewState: PlaceDetailViewState) {
        val placeDetail = viewState.placeDetail
        // The branches are checked in order. If a state reports success but has no placeDetail, it
        // falls through to the error and loading checks. If no flag is set, the screen is left as
        // it is.
        when {
            viewState.showSuccess && placeDetail != null -> renderSuccess(placeDetail)
            viewState.showError -> renderError()
            viewState.showLoading -> renderLoading()
        }
    }

    private fun renderSuccess(placeDetail: PlaceDetailWithFacebook) {
        viewBinding.progress.hideView()

        // Only the first Panorama item is shown. If there is none, the progress view is hidden and
        // the panorama view stays empty.
        placeDetail.multimedia
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Panorama>()
            .firstOrNull()
            ?.let { panoramaPhoto ->
                val photo = panoramaPhoto[ImageSize.XXXLARGE]

                // The sphere model is set before the image is loaded onto it.
                viewBinding.panoramaView.setObjectResource(R.raw.sphere)

                viewBinding.panoramaView.setImage(
                    photo,
                    BaseCloudCreator(context),
                    object : StatusListener {
                        // Both load outcomes are ignored, so a failed image load shows no message.
                        override fun onSuccess(drawable: Drawable) = Unit
                        override fun onError() = Unit
                    }
                )

                // A missing panoramaContent or marker list gives an empty marker list.
                val markers = panoramaPhoto.panoramaContent?.markers?.map {
                    Marker(
                        it.name,
                        it.x,
                        it.y,
                        it.itemId?.rawValue
                    )
                }.orEmpty()

                // Without panorama content, the north offset defaults to 0f.
                viewBinding.panoramaView.setMarkers(panoramaPhoto.panoramaContent?.northOffset?.toFloat() ?: 0f, markers)

                // Markers without an item id do nothing when tapped. Otherwise the id is converted
                // with toInt to rebuild an ItemId.
                viewBinding.panoramaView.onCloudClick = { marker ->
                    marker.itemId?.let { id -> appNavigationProvider.appNavigation.openPlaceDetail(ItemId(id.toInt())) }
                }
            }
    }

    private fun renderError() {
        viewBinding.progress.hideView()
    }

    private fun renderLoading() {
        viewBinding.progress.showView()
    }
}
