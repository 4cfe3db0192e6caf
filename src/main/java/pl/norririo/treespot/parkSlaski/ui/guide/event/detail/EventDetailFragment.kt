/*
 * Loads the event whose id is in the arguments through EventDetailViewModel and renders the state
 * it emits; the only effect opens the map. renderViewState always sets the spinner, but it refills
 * the views only on a success with data and rebuilds the photo pager only when the multimedia
 * changed.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.event.detail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import org.koin.android.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.componentEvent.detail.EventDetailViewModel
import pl.norririo.treespot.componentEvent.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.componentEvent.detail.viewData.EventDetailViewState
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideUi.place.recommended.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentEventDetailBinding
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * An event: name, time, description, photos, the places it takes place in and shortcuts (map,
 * phone, e-mail, www); the button puts the event in the phone's calendar.
 */
class EventDetailFragment : Fragment() {

    /**
     * Built on first access from the fragment's own layoutInflater, not from the inflater and
     * container passed to onCreateView.
     */
    private val viewBinding by lazyFragment { FragmentEventDetailBinding.inflate(layoutInflater) }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * Fetched through the parent activity's provider on each access, not kept.
     */
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    private val viewModel: EventDetailViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Related places show as horizontal thumbnails that snap to the start, and a tap opens
        // that place's detail.
        viewBinding.eventRelatedPlaces.apply {
            initialize(
                ThumbnailPlaceViewHolderManager(),
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
                GravitySnapHelper(Gravity.START)
            )
            onRowClickedListener { navigation.openPlaceDetail(it.id) }
        }
        // The item id is required: if the arguments lack it, the !! throws.
        viewModel.loadEvent(arguments?.getItemId()!!)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // The map shortcut goes through the view model, which answers with this effect carrying
        // the map policy.
        viewModel.effectData.observeEvent(viewLifecycleOwner) { effect ->
            when (effect) {
                is EventDetailViewEffect.OpenCumulativeMap -> navigation.openMap(effect.policy)
            }
        }
        // The drawer opens only if the hosting context is a DrawerMenuView; otherwise the tap does
        // nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderViewState(viewState: EventDetailViewState) {
        val eventDetail = viewState.eventDetail
        // The spinner follows showLoading on every state, whether or not the rest is redrawn.
        viewBinding.eventDetailProgress.setVisibilityBoolean(viewState.showLoading)
        // Any other state leaves the last content as it is, and a success without eventDetail
        // renders nothing.
        if (viewState.showSuccess && eventDetail != null) {
            renderSuccess(eventDetail)
            // Only a multimedia change rebuilds the pager, so other updates do not restart it.
            if (viewState.multimediaChanged) renderImages(eventDetail.multimedia)
        }
    }

    private fun renderSuccess(eventDetail: EventDetail) = with(viewBinding) {
        titleLayout.name.text = eventDetail.name
        titleLayout.itemDate.text = eventDetail.event.createTimeString()
        eventDetail.event.getCategoryPhoto(ImageSize.SMALL).load(titleLayout.categoryImage).loadInto(titleLayout.categoryImage)
        // The description is rendered in the WebView with the application's web settings.
        eventDetail.description.loadToWebView(eventDescription, ApplicationSettings.webViewSettings)
        eventFavouritesButton.onClick { eventDetail.event.putToCalendar(requireContext()) }

        eventRelatedPlaces.submitList(eventDetail.relatedPlaces.toMutableList())
        // An event without related places hides both the list and its label.
        eventRelatedPlaces.setVisibilityBoolean(eventDetail.relatedPlaces.isNotEmpty())
        eventRelatedPlacesLabel.setVisibilityBoolean(eventDetail.relatedPlaces.isNotEmpty())

        // Earlier shortcuts are removed so that a second success does not add them twice.
        infoLayout.removeAllViews()
        buildList {
            if (eventDetail.hasPosition) this += Shortcut(R.string.map, Photo.Resource(R.drawable.ic_park_map)) {
                viewModel.navigateToCumulativeMap(eventDetail.event.id)
            }
            if (eventDetail.numbers.isNotEmpty) this += Shortcut(R.string.call, Photo.Resource(R.drawable.ic_call)) {
                eventDetail.numbers.openDialer(requireContext(), childFragmentManager)
            }
            if (eventDetail.email.isValid()) this += Shortcut(R.string.send_email, Photo.Resource(R.drawable.ic_mail)) {
                eventDetail.email.writeTo(requireContext())
            }
            if (eventDetail.www.isValid) this += Shortcut(R.string.visit_the_website, Photo.Resource(R.drawable.ic_www)) {
                eventDetail.www.openInBrowser(requireContext())
            }
        }.forEach { infoLayout.addView(ShortcutView(requireContext(), it)) }
    }

    private fun renderImages(multimedia: List<ItemMultimedia>) {
        // Only role-less items that are images are shown, each at the medium size with its
        // description.
        val images: List<PhotoWithDescription> = multimedia.filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.MEDIUM) }
        val photoPager = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5000)
            .build()
        // The pager gets only the photos, while the descriptions go to the gallery on tap.
        photoPager.load(images.map { it.photo })
        // The new pager replaces any earlier one in the container.
        childFragmentManager.commit { replace(viewBinding.eventPhotoPagerContainer.id, photoPager) }
        // A tap on any photo opens the gallery with all the images.
        photoPager.setOnItemClick { GalleryScreen(images).show(requireContext()) }
    }
}
