/*
 * Renders the content tab of a trip detail screen by observing TripContentViewModel state and
 * redrawing the trip header, HTML description, photo pager, related places and action shortcuts
 * each time a state arrives. Both view models are tied to the feature_trip_detail navigation
 * graph, so they are shared with other fragments in that graph. Place, navigation and PDF requests
 * go out through TripDetailPort. lastState keeps the previously rendered state, so the photo pager
 * and description are rebuilt only when their data changes. One-shot view effects scroll the root
 * view back to the top.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.trip.detail.content

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewEffect
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewState
import pl.norririo.treespot.guideModel.trip.detail.content.TripDetailPort
import pl.norririo.treespot.guideUi.info.getString
import pl.norririo.treespot.guideUi.place.recommended.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentTripContentBinding
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class TripDetailContentFragment : Fragment() {

    /**
     * Inflated with the fragment's own layoutInflater rather than the inflater passed to
     * onCreateView, which only returns this binding's root.
     */
    private val viewBinding by lazyFragment {
        FragmentTripContentBinding.inflate(layoutInflater)
    }

    /**
     * Receives the user's requests that leave this tab: opening a place, navigating the trip and
     * exporting it to PDF.
     */
    private val contentPort by ParentFragmentDelegate<TripDetailPort>()
    /**
     * The store comes from the feature_trip_detail back stack entry, so this view model lives as
     * long as that graph stays on the back stack, not just as long as this fragment.
     */
    private val contentViewModel by createViewModelLazy(
        TripContentViewModel::class,
        storeProducer = {
            findNavController().getViewModelStoreOwner(R.id.feature_trip_detail).viewModelStore
        },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )
    private val featureViewModel: TripDetailFeatureViewModel by navGraphViewModels(R.id.feature_trip_detail) { KoinViewModelFactory(null, null) }
    /**
     * Previous rendered state; renderPhotos and renderDescription compare against it to avoid
     * redundant rebuilds.
     */
    private var lastState: TripContentViewState? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeRelatedPlacesList()
        initializeClicks()
        // Cleared before observing, because a recreated view has no photos or description drawn
        // yet; a stale lastState equal to the redelivered state would make both renderers skip and
        // leave the new view empty.
        lastState = null
        contentViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        contentViewModel.contentViewEffectData.observeEvent(viewLifecycleOwner) { viewEffect ->
            when (viewEffect) {
                TripContentViewEffect.ScrollUp -> {
                    // Handles the one-shot ScrollUp effect by resetting the root view's scroll
                    // position to the top-left corner.
                    view.scrollTo(0, 0)
                }
            }
        }
    }

    private fun initializeRelatedPlacesList() {
        with(viewBinding) {
            tripPlacesLabelRecyclerView.initialize(
                viewHolderManager = ThumbnailPlaceViewHolderManager(),
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
                snapHelper = GravitySnapHelper(Gravity.START)
            )
        }
        // The clicked row's place id is forwarded so the port can open that place's detail.
        viewBinding.tripPlacesLabelRecyclerView.onRowClickedListener {
            contentPort.startPlaceDetail(it.id)
        }
    }

    private fun initializeClicks() {
    }

    /**
     * Renders the sections in a fixed order and stores lastState only at the end, because
     * renderPhotos and renderDescription need the previous state while they run; setting it first
     * would make them always skip.
     */
    private fun renderViewState(tripContentViewState: TripContentViewState) {
        with(tripContentViewState) {
            renderTrip(trip, distanceFromUser, params)
            renderDescription(description, viewBinding.itemDescriptionWebView)
            renderPhotos(photos)
            renderPlaces(places)
            lastState = this
        }
    }

    private fun renderPlaces(places: List<Place>) {
        if (places.isEmpty()) {
            viewBinding.tripPlacesLabel.hideView()
        } else {
            viewBinding.tripPlacesLabel.showView()
        }
        // The list is submitted even when empty, which clears the rows left from an earlier state;
        // a mutable copy is passed, not the state's own list.
        viewBinding.tripPlacesLabelRecyclerView.submitList(places.toMutableList())
    }

    private fun renderPhotos(photos: List<Photo>) {
        // For example, a new state that only changes distanceFromUser but keeps an equal photo
        // list keeps the current pager instead of replacing it.
        if (lastState?.photos == photos) {
            return
        }
        // A new pager fragment is built on every photo change; replace below swaps out any pager
        // already in the container.
        val pager = PagerBuilder()
            .setScrollable(true, 5000L)
            .build()
        if (photos.isNotEmpty()) {
            viewBinding.tripPicturesLabel.showView()
            viewBinding.tripPhotoPagerContainer.showView()
            pager.load(photos)
            pager.setOnItemClick { featureViewModel.onGalleryClicked() }
            childFragmentManager.beginTransaction()
                .replace(R.id.trip_photo_pager_container, pager)
                .commit()
        } else if (photos.isEmpty()) {
            // Reached only for an empty list; the label and container are hidden and any pager
            // already in the container is left in place.
            viewBinding.tripPicturesLabel.hideView()
            viewBinding.tripPhotoPagerContainer.hideView()
        }
    }

    private fun renderTrip(trip: Trip?, distanceFromUser: Distance?, params: List<ParameterValue>) {
        // A null trip leaves the whole header untouched and skips rebuilding the action buttons.
        trip ?: return
        viewBinding.nameLayout.itemName.text = trip.name
        trip.getCategoryPhoto(ImageSize.MEDIUM).load(
            context = requireContext()
        ).loadInto(viewBinding.nameLayout.tripDetailCategoryImage)
        // UNDEFINED difficulty hides the field; any other value is shown as "<level label>:
        // <difficulty text>".
        if (trip.difficulty != TripDifficulty.UNDEFINED) {
            with(viewBinding.nameLayout.itemTripInfo.tripDifficulty) {
                showView()
                text = getString(R.string.level) + ": " + trip.difficulty.getString(requireContext())
            }
        } else {
            viewBinding.nameLayout.itemTripInfo.tripDifficulty.hideView()
        }
        // Parameter with id 7 holds the time to spend
        params.filterIsInstance<ParameterValue.Enum>().find {
            it.parameter.id == ApplicationSettings.TIME_TO_SPEND_PARAMETER_ID
        }?.option?.let {
            // The let block's last statement is an assignment, so it yields Unit and the elvis
            // branch runs only when no matching Enum parameter or no option is found.
            viewBinding.nameLayout.timeToSpend.showView()
            viewBinding.nameLayout.timeToSpend.text = getString(R.string.msg_time_to_spend, it.name)
        } ?: viewBinding.nameLayout.timeToSpend.hideView()

        // Looked up by id from the root instead of through the binding; a duration of zero seconds
        // hides the field.
        viewBinding.root.findViewById<TextView>(R.id.trip_duration).run {
            if (trip.duration.inSeconds > 0) {
                showView()
                text = trip.duration.toStringMinute()
            } else {
                hideView()
            }
        }
        viewBinding.root.findViewById<TextView>(R.id.trip_length).run {
            // Same rule for length: 0 metres hides the view, while for example 1500 metres is
            // shown through toStringKmMetres.
            if (trip.distance.inMeters > 0) {
                showView()
                text = trip.distance.toStringKmMetres()
            } else {
                hideView()
            }
        }
        // distanceFromUser may be null and is passed on unchanged.
        viewBinding.nameLayout.itemLocationInfo.setDistance(distanceFromUser)
        renderActionButtons()
    }

    private fun renderActionButtons() {
        // Cleared first because this runs on every rendered trip; without it a second state
        // emission would append a duplicate set of shortcuts.
        viewBinding.infoLayout.removeAllViews()

        // Three shortcuts are built in this fixed order and each is wrapped in a ShortcutView,
        // which is then added to infoLayout in the same order.
        val actionItems = arrayListOf<Shortcut>().apply {
            add(
                Shortcut(
                    title = R.string.msg_navigate_on_trip,
                    icon = Photo.Resource(R.drawable.ic_navigate),
                    onClick = {
                        contentPort.navigateOnTrip()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.msg_navigate_by_google,
                    icon = Photo.Resource(R.drawable.ic_navigate),
                    onClick = {
                        contentPort.navigateByGoogle()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.export_trip_to_pdf,
                    icon = Photo.Resource(R.drawable.ic_pdf),
                    onClick = {
                        contentPort.exportToPdf()
                    }
                )
            )
        }.map {
            ShortcutView(context = requireContext(), shortcut = it)
        }

        actionItems.forEach {
            viewBinding.infoLayout.addView(it)
        }
    }

    private fun renderDescription(description: HtmlDescription?, textView: TextView) {
        description ?: return
        // Same unchanged-data check as for photos; a null description returns earlier and leaves
        // the text view showing whatever it already had.
        if (lastState?.description == description) {
            return
        }
        description.loadToTextView(textView)
    }


}
