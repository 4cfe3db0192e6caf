/*
 * Shows the detail screen of one place: the item id is read from the fragment arguments,
 * PlaceDetailViewModel is asked to load it, and each emitted view state redraws the layout while
 * one-off effects trigger navigation or a toast. A success state fills the title block, the
 * description, the trip and event carousels, the parameters, the social links, a row of shortcut
 * buttons, the photo pager, the audio player and the opening hours. The place view model and the
 * player view model share the place-detail navigation graph's store. Because of that, the loaded
 * audio and the wasAudioInitialized flag outlive a single view of this fragment. In onViewCreated
 * the carousels are initialized before the view model is observed, and the item id is assigned
 * before the methods that take it run.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.place.detail

import com.google.android.material.appbar.AppBarLayout
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.guide.extensions.shareItem
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonAudio.AudioFileLoader
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.componentEvent.recommended.ThumbnailEventViewHolderManager
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesStateListener
import pl.norririo.treespot.componentFavourites.ui.FavouritesSnackbar
import pl.norririo.treespot.componentFavourites.ui.FavouritesWidget
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.openSchedule.OpenSchedule
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideModel.moduleConfiguration.GuideSettings
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewEffect
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewState
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailWithFacebook
import pl.norririo.treespot.guideUi.trip.recommended.ThumbnailTripViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentPlaceDetailBinding
import pl.norririo.treespot.parkSlaski.ui.guide.cumulative.CumulativeMapEntryPoint
import pl.norririo.treespot.parkSlaski.ui.guide.openTime.OpenScheduleView
import pl.norririo.treespot.treespotCommon.baseItem.setDescription
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class PlaceDetailFragment : Fragment() {

    /**
     * Assigned in onViewCreated and read later by the map shortcut; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemId: ItemId

    private val viewBinding by lazyFragment { FragmentPlaceDetailBinding.inflate(layoutInflater) }

    /**
     * Resolved through the host activity, which is expected to be an AppNavigationProvider.
     */
    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    // Both view models are scoped to the place detail navigation graph
    private val viewModel: PlaceDetailViewModel by createViewModelLazy(
        PlaceDetailViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_place_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Shares the graph-scoped store with the place view model, so the audio controller it holds is
     * kept while the graph stays on the back stack, not just while this view exists.
     */
    private val playerViewModel: PlayerViewModel by createViewModelLazy(
        PlayerViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_place_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Read through the provider on each access rather than cached in the fragment.
     */
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    /**
     * The base view is discarded. The binding root, inflated by lazyFragment for each view, is
     * always returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = super.onCreateView(inflater, container, savedInstanceState).let {
        viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInitialViews()

        // The arguments must carry an item id; missing arguments or a missing id throw
        // NullPointerException through the non-null assertion.
        itemId = arguments?.getItemId()!!

        setupViewModel(itemId)

        prepareFavourites(itemId)
        prepareBottomAppBar()

        // Each insets dispatch replaces the offset listener. The title's top margin grows
        // with collapse progress, so it only moves below the status bar once the app bar folds.
        // The fraction is -verticalOffset / (appBar height - title height). For example, with a
        // 600 px bar, a 200 px title and offset -200, the progress is 0.5, and a top inset of 80
        // gives a 40 px margin.
        var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
        // The closure captures the latest insets, so the margin below always uses the current
        // status bar height.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            offsetListener?.let { viewBinding.placeDetailAppBarLayout.removeOnOffsetChangedListener(it) }
            val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val currentScrollPercentage = (verticalOffset.toDouble() / (appBarLayout.measuredHeight - viewBinding.titleLayout.root.measuredHeight)) * -1
                val lp = viewBinding.titleLayout.root.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = (insets.systemWindowInsetTop * currentScrollPercentage).toInt()
                // Assigning the layout params back makes the view lay out again with the new
                // margin.
                viewBinding.titleLayout.root.layoutParams = lp
            }
            viewBinding.placeDetailAppBarLayout.addOnOffsetChangedListener(listener)
            offsetListener = listener
            // The insets are returned unconsumed so child views still receive them.
            insets
        }
    }

    private fun prepareBottomAppBar() {
        // The navigation icon opens the drawer only when the hosting context implements
        // DrawerMenuView; otherwise the tap does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun setupViewModel(itemId: ItemId) {
        // Called on every view creation; because the view model is graph-scoped, it may already
        // hold a state from an earlier view.
        viewModel.loadPlace(itemId)
        // Both observers are tied to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and registered again for the next view.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
    }

    /**
     * The map effect forwards its policy to app navigation, and a sending error shows a long
     * toast.
     */
    internal fun resolveEffect(effect: PlaceDetailViewEffect) {
        when (effect) {
            is PlaceDetailViewEffect.OpenCumulativeMap -> openCumulativeMap(effect.policy)
            PlaceDetailViewEffect.SendingError -> longToast(R.string.error_occurred)
        }
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        navigation.openMap(policy)
    }

    /**
     * Hands the destination to external Google Maps navigation, while navigateByRouter keeps
     * routing inside the app's cumulative map.
     */
    private fun navigateByGoogleMaps(destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(destination)
    }

    private fun navigateByRouter(destination: LatLngAlt) {
        CumulativeMapEntryPoint(requireContext()).startWithEndNavigationPoint(destination)
    }

    private fun prepareFavourites(itemId: ItemId) {
        // Binds the favourites button to the view model's widget model for the view's lifetime;
        // adding shows a snackbar whose action opens the favourites screen, and removing shows a
        // plain snackbar.
        FavouritesWidget(
            viewClickable = viewBinding.placeFavouritesButton,
            model = viewModel.favouritesWidgetModel,
            itemId = itemId,
            widgetStateListener = object : FavouritesStateListener {
                override fun onAdded(itemId: ItemId) {
                    FavouritesSnackbar(requireContext(), view).showAdded {
                        findNavController().navigate(R.id.action_placeDetailFragment_to_favourites)
                    }
                }

                override fun onRemoved(itemId: ItemId) {
                    FavouritesSnackbar(requireContext(), view).showRemoved()
                }
            },
        ).startListening(viewLifecycleOwner)
    }

    private fun setupInitialViews() {
        // Both carousels scroll horizontally and snap items to the start edge.
        viewBinding.relatedRoutes.initialize(
            viewHolderManager = ThumbnailTripViewHolderManager(),
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            snapHelper = GravitySnapHelper(Gravity.START),
        )
        viewBinding.eventsInPlace.initialize(
            viewHolderManager = ThumbnailEventViewHolderManager(),
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            snapHelper = GravitySnapHelper(Gravity.START),
        )
    }

    /**
     * The branches are checked in order: success with a loaded place, then error, then loading.
     * For example, showSuccess true with a null place and showLoading true renders loading. A
     * state matching none of them leaves the screen unchanged.
     */
    internal fun renderViewState(viewState: PlaceDetailViewState) {
        val place = viewState.placeDetail

        when {
            viewState.showSuccess && place != null -> {
                renderSuccess(
                    viewState = viewState,
                    placeDetail = place,
                    openSchedules = viewState.openSchedules
                )
            }

            viewState.showError -> renderError()

            viewState.showLoading -> renderLoading()
        }
    }

    private fun renderLoading() = with(viewBinding) {
        progress.showView()
    }

    /**
     * An error only hides the progress indicator; content from an earlier success stays on screen.
     */
    private fun renderError() = with(viewBinding) {
        progress.hideView()
    }

    /**
     * Runs on every success state and resets each view from the state, so a repeated state redraws
     * the same screen; only the multimedia is gated by a flag.
     */
    private fun renderSuccess(
        viewState: PlaceDetailViewState,
        placeDetail: PlaceDetailWithFacebook,
        openSchedules: List<OpenSchedule>,
    ) {
        with(viewBinding) {
            progress.hideView()

            titleLayout.name.text = placeDetail.place.name

            // The address is shown explicitly in the non-empty branch because an earlier render
            // may have hidden it.
            if (placeDetail.place.address.isNotEmpty()) {
                titleLayout.itemAddress.showView()
                titleLayout.itemAddress.text = placeDetail.place.address
            } else {
                titleLayout.itemAddress.hideView()
            }

            titleLayout.locationInfo.setDistance(viewState.distanceFromUser)

            // The description is set only when its string form is not empty.
            if (placeDetail.description.asString().isNotEmpty()) {
                placeDescription.setDescription(placeDetail.description)
            } else {
                placeDescription.hideView()
            }

            with(relatedRoutes) {
                setVisibilityBoolean(viewState.showRelatedTrips)
                // The trips are copied into a new list before being handed to the carousel on each
                // render.
                submitList(placeDetail.relatedTrips.toMutableList())
                onRowClickedListener {
                    // A tapped row opens the trip detail by that trip's id; the events carousel
                    // below does the same for event details.
                    appNavigationProvider.appNavigation.openTripDetail(it.id)
                }
            }
            with(eventsInPlace) {
                setVisibilityBoolean(viewState.showEventsInPlace)
                submitList(viewState.eventsInPlace.toMutableList())
                onRowClickedListener {
                    appNavigationProvider.appNavigation.openEventDetail(it.id)
                }
            }

            relatedRoutesLabel.setVisibilityBoolean(viewState.showRelatedTrips)
            eventsInPlaceLabel.setVisibilityBoolean(viewState.showEventsInPlace)

            placeShare.onClick {
                context?.shareItem(
                    itemId = placeDetail.place.id.rawValue,
                    itemName = placeDetail.place.name,
                    appSlug = placeDetail.place.cityName
                )
            }

            // Loads the category photo at medium size, with the no-photo drawable as a placeholder
            // while it loads.
            placeDetail.place.getCategoryPhoto(ImageSize.MEDIUM)
                .load(requireContext())
                .addPlaceholder(R.drawable.no_photo)
                .loadInto(titleLayout.categoryImage)

            // The pager and the audio player are rebuilt only when the state asks for it, not on
            // every success state.
            if (viewState.reloadMultimedia) {
                renderMultimedia(
                    multimedia = placeDetail.multimedia
                )
            }

            // Only enum parameters are searched, and the first one with a matching id wins; its
            // option name is formatted into the label string.
            placeDetail.params
                .filterIsInstance<ParameterValue.Enum>()
                .let { params ->
                    val payment = params.firstOrNull { it.parameter.id == ApplicationSettings.ENTRANCE_PARAMETER_ID }?.option
                    if (payment != null) {
                        titleLayout.payment.text = getString(R.string.msg_entrance, payment.name)
                    } else {
                        titleLayout.payment.hideView()
                    }
                    val timeToSpend = params.firstOrNull { it.parameter.id == ApplicationSettings.TIME_TO_SPEND_PARAMETER_ID }?.option
                    if (timeToSpend != null) {
                        titleLayout.timeToSpend.showView()
                        titleLayout.timeToSpend.text =
                            getString(R.string.msg_time_to_spend, timeToSpend.name)
                    } else {
                        titleLayout.timeToSpend.hideView()
                    }
                }

            renderSocialMedia(placeDetail)
            renderActionButtons(placeDetail)
            renderOpenSchedules(openSchedules)
        }
    }

    private fun renderSocialMedia(placeDetail: PlaceDetailWithFacebook) = with(viewBinding) {
        with(viewPlaceDetailInfo) {
            // All parameter types are searched here, and the shown text is the matched value's
            // toString.
            val instagram = placeDetail.params.firstOrNull { it.parameter.id == GuideSettings.INSTAGRAM_PARAM_ID }
            if (instagram != null) {
                instagramText.text = instagram.toString()
            } else {
                instagramIcon.hideView()
                instagramText.hideView()
            }

            val youtube = placeDetail.params.firstOrNull { it.parameter.id == GuideSettings.YOU_TUBE_PARAM_ID }
            if (youtube != null) {
                youtubeText.text = youtube.toString()
            } else {
                youtubeIcon.hideView()
                youtubeText.hideView()
            }

            // An empty Facebook URL hides both its text and its icon.
            if (placeDetail.facebookUrl.isNotEmpty()) {
                facebookText.text = placeDetail.facebookUrl
            } else {
                facebookText.hideView()
                facebookIcon.hideView()
            }
        }
    }

    private fun renderActionButtons(placeDetail: PlaceDetailWithFacebook) = with(viewBinding) {
        // Clearing the container first keeps repeated success renders from stacking duplicate
        // buttons.
        infoLayout.removeAllViews()

        // Buttons appear in list order: map, Google Maps navigation and in-app router navigation
        // are always added, then call, email, website, video, 360 photo and price list when their
        // conditions hold.
        buildList {
            this += Shortcut(
                title = R.string.map,
                icon = Photo.Resource(R.drawable.ic_park_map),
                onClick = { viewModel.navigateToCumulativeMap(itemId) }
            )
            this += Shortcut(
                title = R.string.navigate_to_place,
                icon = Photo.Resource(R.drawable.ic_navigate),
                onClick = { navigateByGoogleMaps(placeDetail.position) }
            )
            this += Shortcut(
                title = R.string.navigate_by_router,
                icon = Photo.Resource(R.drawable.ic_navigate),
                onClick = { navigateByRouter(placeDetail.position) }
            )
            // The dialer receives childFragmentManager along with the context.
            if (placeDetail.numbers.isNotEmpty) {
                this += Shortcut(
                    title = R.string.call,
                    icon = Photo.Resource(R.drawable.ic_call),
                    onClick = {
                        placeDetail.numbers.openDialer(
                            requireContext(),
                            childFragmentManager
                        )
                    }
                )
            }
            if (placeDetail.email.isValid()) {
                this += Shortcut(
                    title = R.string.send_email,
                    icon = Photo.Resource(R.drawable.ic_mail),
                    onClick = { placeDetail.email.writeTo(requireContext()) }
                )
            }
            if (placeDetail.www.isValid) {
                this += Shortcut(
                    title = R.string.visit_the_website,
                    icon = Photo.Resource(R.drawable.ic_www),
                    onClick = { placeDetail.www.openInBrowser(requireContext()) }
                )
            }
            // Only the first YouTube item gets a button, which opens its full URL.
            placeDetail.multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Youtube>()
                .firstOrNull()
                ?.let { video ->
                    this += Shortcut(
                        title = R.string.see_video,
                        icon = Photo.Resource(R.drawable.ic_video),
                        onClick = { navigation.openYouTube(video.fullUrl) }
                    )
                }
            // The 360 button opens the panorama destination and passes only the place id in its
            // arguments.
            if (placeDetail.multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Panorama>()
                    .firstOrNull() != null
            ) {
                this += Shortcut(
                    title = R.string.photo_360,
                    icon = Photo.Resource(R.drawable.ic_360_photos),
                    onClick = {
                        val args = Bundle().apply {
                            putItemId(placeDetail.place.id)
                        }
                        findNavController().navigate(
                            R.id.action_placeDetailFragment_to_feature_panorama_detail,
                            args
                        )
                    }
                )
            }
            // The price list button is added only for places whose raw id is in RAILWAY_IDS, and
            // it opens a fixed article.
            if (AppConstants.RAILWAY_IDS.contains(placeDetail.place.id.rawValue)) {
                this += Shortcut(
                    title = R.string.price_list,
                    icon = Photo.Resource(R.drawable.ic_prices),
                    onClick = {
                        navigation.openArticleContentDetail(ItemId(58))
                    }
                )
            }
        }.map { shortcutButton ->
            ShortcutView(requireContext(), shortcutButton)
        }.forEach {
            infoLayout.addView(it)
        }
    }

    private fun renderMultimedia(
        multimedia: List<ItemMultimedia>,
    ) {
        // Images pass through filterNoRole before being narrowed to plain scaled images, while
        // sounds are taken from the full multimedia list without that filter.
        multimedia.filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map {
                it.getWithDescription(ImageSize.MEDIUM)
            }.also(::renderImages)

        multimedia.filterIsInstance<ItemMultimedia.Sound>().also(::renderSounds)
    }

    private fun renderOpenSchedules(openSchedules: List<OpenSchedule>) {
        // Only the first schedule is shown, and an empty list hides the section before returning.
        val openSchedule = openSchedules.firstOrNull()

        with(viewBinding) {
            detailOpenSchedule.openSchedule.setVisibilityBoolean(openSchedule != null)
        }

        if (openSchedule == null) return

        with(viewBinding) {
            OpenScheduleView(detailOpenSchedule.openSchedule).bind(openSchedule)
        }
    }

    private fun renderSounds(sounds: List<ItemMultimedia.Sound>) {
        if (sounds.isNotEmpty()) {
            viewBinding.audioLayout.showView()
            // Titles are lowercased and compared with the locale's language code. For example,
            // with locale language "pl" and titles "EN" and "PL", the second sound is picked; with
            // no match the first one is used, and the emptiness check above makes first() valid.
            val currentLocaleLanguage = LanguageManager.getCurrentLocale().language
            // Prefer the recording titled with the current language, otherwise the first one
            val sound = (sounds.firstOrNull { it.title.lowercase() == currentLocaleLanguage } ?: sounds.first())
                .let {
                    AudioFileLoader.loadAudio(it.url)
                }
            // The first render loads the sound into the player view model and sets the
            // graph-scoped flag. Later renders, or a recreated view, reuse the existing controller
            // instead of loading again, and the audio layout stays uninitialized if that
            // controller is null.
            if (!viewModel.wasAudioInitialized) {
                playerViewModel.load(sound).also {
                    viewBinding.audioLayout.initialize(viewLifecycleOwner, it)
                    viewModel.wasAudioInitialized = true
                }
            } else {
                playerViewModel.audioController?.also {
                    viewBinding.audioLayout.initialize(viewLifecycleOwner, it)
                }
            }
        } else {
            viewBinding.audioLayout.hideView()
        }
    }

    /**
     * The pager gets only the photos, while a tap opens the gallery with the photos and their
     * descriptions.
     */
    private fun renderImages(images: List<PhotoWithDescription>) {
        val photos = images.map { it.photo }

        PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5000)
            .setContentDescription(R.string.photographs)
            .build().apply {
                load(photos)
                // The outer label is needed because inside apply, this refers to the pager. The
                // replace swaps out any pager left from an earlier render.
                this@PlaceDetailFragment.childFragmentManager.beginTransaction()
                    .replace(R.id.place_photo_pager_container, this)
                    .commit()
                setOnItemClick {
                    startGallery(images = images)
                }
            }
    }

    /**
     * The gallery is shown in the fragment's context; the context must exist, or requireContext
     * throws.
     */
    private fun startGallery(images: List<PhotoWithDescription>) {
        val galleryScreen = GalleryScreen(images)
        galleryScreen.show(requireContext())
    }
}
