/*
 * Runs the cumulative map screen: a map fragment, a navigation host, a bottom sheet and a start
 * drawer. The activity implements many port interfaces, so its fragments call back into it, and it
 * forwards most calls to CumulativeMapViewModel, the find-route panel model or the feature view
 * model. On a fresh start, onCreate loads route information and a start destination from the
 * intent extras. After that, destination changes in the nav graph switch route clicks and reset
 * the find-route panel. Bottom sheet visibility and the back callback are kept in step, so a back
 * press deselects a trip only while the sheet is showing.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

import pl.norririo.framework.core.activityResult.ActivityResult
import pl.norririo.framework.core.activityResult.ActivityResultProvider
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.destination.getNavigationDestination
import pl.norririo.framework.core.id.Id
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelMapPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePanelPort
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewModel
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut
import pl.norririo.library.view_utils_library.toast
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.commonUi.drawer.DrawerView
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapPort
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarPort
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarViewModel
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation
import pl.norririo.treespot.componentMap.exportPdf.ExportToPdfStatePort
import pl.norririo.treespot.componentMap.exportPdf.ExportToPdfViewModel
import pl.norririo.treespot.componentMap.findingRoute.CumulativeMapTopMarginPort
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.componentMap.navigation.FindingRouteViewModel
import pl.norririo.treespot.componentMap.navigation.MapNavigationPort
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewEffect
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationBundle
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationPort
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationType
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationViewModel
import pl.norririo.treespot.componentMap.routeInformation.SavedTripsSnackbar
import pl.norririo.treespot.componentMap.routeInformation.TreespotRouteInformationLoader
import pl.norririo.treespot.componentMap.routeNavigation.NavigationFragmentStatePort
import pl.norririo.treespot.componentMap.saveRoute.SaveRouteDialog
import pl.norririo.treespot.componentMap.saveRoute.SaveRoutePort
import pl.norririo.treespot.coretreespotbridge.extensions.getLatLngAlt
import pl.norririo.treespot.featureUser.userPanel.UserPanel
import pl.norririo.treespot.featureUser.userPanel.UserPanelPort
import pl.norririo.treespot.featureUser.userPanel.UserPanelProvider
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.getCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.ActivityCumulativeMapBinding
import pl.norririo.treespot.parkSlaski.navigation.UserPanelImplementation

class CumulativeMapFeatureActivity :
    AppCompatActivity(),
    InsetsProvider,
    ActivityResultProvider,
    CumulativeMapToolbarPort,
    CumulativeMapPort,
    MapNavigationPort,
    AppNavigationProvider,
    UserPanelProvider,
    DrawerMenuView,
    CumulativeMapTopMarginPort,
    RouteInformationPort,
    FindRoutePanelPort,
    NavigationFragmentStatePort,
    NavigationPort,
    ExportToPdfStatePort,
    SaveRoutePort {

    /**
     * Re-reads the intent extras on every access. It uses the default policy when there are no
     * extras or they hold no policy.
     */
    override val policy: CumulativeMapPolicy
        get() = intent.extras?.getCumulativeMapPolicy() ?: createDefaultPolicy()

    /**
     * onActivityResult posts every result here, wrapped for one-time consumption, so observers
     * receive activity results without overriding the callback themselves.
     */
    override val resultLiveData: MutableLiveData<LifecycledObject<ActivityResult>> =
        MutableLiveData()

    override val userPanel: UserPanel by lazy { userPanelImplementation }

    override val port: UserPanelPort get() = userPanelImplementation

    /**
     * The cast throws if no fragment is attached under this id or it does not implement the map
     * port, so only read this once the layout is set.
     */
    override val mapPort: FindRoutePanelMapPort
        get() = supportFragmentManager.findFragmentById(R.id.cumulative_map_fragment) as FindRoutePanelMapPort

    /**
     * Assigned in onCreate. The lazy behavior, insets and other members that touch the layout must
     * not be read before that.
     */
    private lateinit var viewBinding: ActivityCumulativeMapBinding

    private val navFactory: AppNavigationFactory by inject()

    /**
     * Resolved on first use from the nav host fragment, so it needs setContentView to have run.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_container) as Fragment).findNavController()
    }

    override val appNavigation: AppNavigation by lazy {
        navFactory.fromContext(this)
    }

    private val featureViewModel: CumulativeMapFeatureViewModel by viewModel()

    private val navigationViewModel: FindingRouteViewModel by viewModel()

    private val informationViewModel: RouteInformationViewModel by viewModel()

    private val mapViewModel: CumulativeMapViewModel by viewModel()

    private val toolbarViewModel: CumulativeMapToolbarViewModel by viewModel()

    private val userPanelViewModel: UserPanelViewModel by viewModel()

    private val findRouteModel: FindRouteTopPanelViewModel by viewModel()

    private val routeNavigationViewModel: NavigationViewModel by viewModel()

    private val exportToPdfViewModel: ExportToPdfViewModel by viewModel()

    /**
     * Lazily bound to the sheet in the view binding, so first use must come after onCreate
     * inflates the layout.
     */
    private val behavior by lazy { BottomSheetBehavior.from(viewBinding.bottomSheet) }

    /**
     * Starts disabled. showBottomSheetAsHalfExpanded enables it and hideBottomSheet disables it,
     * so back closes a selected trip only while the sheet is visible; otherwise default back
     * handling applies.
     */
    private val onBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            deselectTrip()
        }
    }

    /**
     * Built on the bottom_sheet FrameLayout with the activity's lifecycleScope, so its coroutines
     * end with the activity. Both userPanel and port share this one instance.
     */
    private val userPanelImplementation by lazy {
        UserPanelImplementation(
            view = findViewById<FrameLayout>(R.id.bottom_sheet),
            viewModel = userPanelViewModel,
            coroutineScope = lifecycleScope
        )
    }

    /**
     * Wraps the root view, so insets are only available after the binding is inflated.
     */
    override val insetsLiveData: LiveData<Insets> by lazy {
        ViewInsetsProvider(viewBinding.root)
    }

    /**
     * The theme is chosen before super.onCreate and inflation, so the views are created with the
     * high contrast or normal style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (ApplicationPreferences().highContrastEnabled) {
            setTheme(R.style.HighContrastTheme)
        } else {
            setTheme(R.style.ApplicationTheme)
        }
        super.onCreate(savedInstanceState)
        viewBinding = ActivityCumulativeMapBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Effect observers are registered first, so effects from the route information loaded in
        // setupEntryDestination are not missed.
        setupViewModel()
        // Runs only on a fresh start, because a restored activity keeps its nav back stack. It is
        // launched as a coroutine since the route information check suspends.
        if (savedInstanceState == null) lifecycleScope.launchWhenCreated { setupEntryDestination() }
        setupBottomSheet(savedInstanceState)
        setupDrawer()
        // Also skipped on restore, so the end point from the extras is applied only once.
        if (savedInstanceState == null) setupNavigationPosition()
        setupNavControllerListener()
        setupBackClickListener()
    }

    private fun setupBackClickListener() {
        onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    /**
     * Skipped on restore so the saved sheet state stands. It is posted to run after layout, turns
     * off fit-to-contents so the 0.4 half-expanded ratio applies, then hides the sheet.
     */
    private fun setupBottomSheet(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return
        viewBinding.bottomSheet.post {
            behavior.isFitToContents = false
            behavior.halfExpandedRatio = 0.4F
            hideBottomSheet()
        }
    }

    private fun setupNavControllerListener() {
        // Leaving the find-route screen for any destination re-enables route clicks. Entering the
        // welcome toolbar resets the find-route panel, and entering find-route clears navigation
        // commands and disables route clicks.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id != R.id.findRouteFragment) findingRouteDisabled()

            when (destination.id) {
                R.id.cumulativeMapToolbarFragment -> onWelcomeScreen()
                R.id.findRouteFragment -> onFindingRouteScreen()
            }
        }
    }

    private fun findingRouteDisabled() {
        mapViewModel.enableRouteClicks()
    }

    private fun onFindingRouteScreen() {
        clearNavigation()
        mapViewModel.disableRouteClicks()
    }

    private fun clearNavigation() {
        mapViewModel.setActiveCommands(emptyList())
    }

    private fun onWelcomeScreen() {
        clearFindRoutePanel()
    }

    /**
     * Resets all find-route state: sheet, drawn trace, panel model and markers. Clearing the
     * markers is deferred until the lifecycle is at least CREATED, because mapPort needs the
     * attached fragment.
     */
    private fun clearFindRoutePanel() {
        hideBottomSheet()
        clearTrace()
        findRouteModel.reset()
        lifecycleScope.launchWhenCreated {
            mapPort.findRouteMarkers.showMarkers(emptyList())
        }
    }

    override fun render(trace: RouteTrace) {
        mapViewModel.traceSelected(trace)
    }

    override fun clearTrace() {
        mapViewModel.traceRemoved()
    }

    /**
     * Switches to the navigation screen before starting, then hides the sheet so it does not cover
     * the guidance.
     */
    override fun navigate(navigation: Navigation) {
        showNavigation()
        routeNavigationViewModel.start(navigation)
        hideBottomSheet()
    }

    /**
     * Returns early when already on the navigation screen, so repeated calls add no second entry
     * to the back stack or reset the camera mode.
     */
    private fun showNavigation() {
        when (navController.currentDestination?.id) {
            R.id.navigationFragment -> return
            else -> {
                navController.navigate(R.id.action_global_to_navigation)
                mapViewModel.followNavigationCamera()
            }
        }
    }

    override fun saveRoute(routeInformation: RouteInformation) {
        SaveRouteDialog
            .createInstance(routeInformation)
            .show(supportFragmentManager, "SAVE_ROUTE_DIALOG")
    }

    override fun exportToPdf(exportRouteInformation: ExportRouteInformation) {
        mapViewModel.exportToPdf(exportRouteInformation)
    }

    /**
     * Deselects first, which pops back to the toolbar, then opens route finding with start and end
     * taken from the first and last search POIs. With a single POI, start and end are the same
     * point. first() throws on an empty list.
     */
    override fun edit(routeIdentity: RouteIdentity.UUID) {
        deselectTrip()
        openRouteFinding()
        val firstPoi = routeIdentity.searchPois.first()
        val lastPoi = routeIdentity.searchPois.last()
        val firstResult = SearchNavigationResult.CustomSearchResult(firstPoi, firstPoi.toGeographicCoordinateFormat())
        val lastResult = SearchNavigationResult.CustomSearchResult(lastPoi, lastPoi.toGeographicCoordinateFormat())
        findRouteModel.applyDescription(FindRoutePanelDataDescription(firstResult, endResult = lastResult))
    }

    /**
     * Does nothing when there are no extras or no position in them. Otherwise it opens route
     * finding with only the end point preset.
     */
    private fun setupNavigationPosition() {
        with(intent?.extras ?: return) {
            val position = getLatLngAlt() ?: return
            selectEndNavigationPoint(position)
        }
    }

    private fun setupDrawer() {
        val menuView: ViewGroup = viewBinding.root.findViewById(R.id.start_drawer)
        DrawerView(appNavigation = appNavigation,
            activity = this,
            openUserPanel = { userPanel.open() }).initClicks(menuView)
    }

    /**
     * Route information from the extras is loaded before navigating. A destination of -1 means
     * none, so the graph's start destination stays.
     */
    private suspend fun setupEntryDestination() {
        checkBundleForRouteInformation(intent.extras)
        val firstDestination = intent?.extras?.getNavigationDestination() ?: return
        if (firstDestination == -1) return
        navController.navigate(firstDestination)
    }

    /**
     * Returns quietly when there are no extras or RouteInformationBundle finds no loader in them.
     */
    private suspend fun checkBundleForRouteInformation(extras: Bundle?) {
        extras ?: return
        val loader = RouteInformationBundle(extras).get() ?: return
        featureViewModel.loadRouteInformation(loader)
    }

    /**
     * Used when the intent carries no policy: load both places and trips, and animate to trips
     * with 25 dp converted to pixels by dip.
     */
    private fun createDefaultPolicy(): CumulativeMapPolicy {
        return CumulativeMapPolicy(
            animatePolicy = CumulativeMapAnimatePolicy.ToTrips(dip(25), true),
            loadPolicies = listOf(CumulativeMapLoadPolicy.Places(), CumulativeMapLoadPolicy.Trip())
        )
    }

    /**
     * Presets only the end of the route, so the start field stays empty for the user to fill.
     */
    override fun selectEndNavigationPoint(latLng: LatLngAlt) {
        openRouteFinding()
        findRouteModel.applyDescription(
            FindRoutePanelDataDescription(
                endResult = SearchNavigationResult.CustomSearchResult(
                    latLng,
                    latLng.toGeographicCoordinateFormat()
                )
            )
        )
    }

    /**
     * Arrives through the map port after an export request. It hands the rendered bitmap to the
     * export view model, then hides the sheet and shows the export screen.
     */
    override fun mapViewLoaded(bitmap: Bitmap, exportRouteInformation: ExportRouteInformation) {
        exportToPdfViewModel.tripLoaded(bitmap, exportRouteInformation)
        hideBottomSheet()
        navController.navigate(R.id.action_global_to_exportToPdfFragment)
    }

    private fun setupViewModel() {
        featureViewModel.effectData.observeEvent(this, ::resolveViewEffect)
        navigationViewModel.effectData.observeEvent(this, ::resolveNavigationViewEffect)
    }

    /**
     * A failed route search logs the throwable and shows a fixed toast. Loaded routes are passed
     * on to the feature view model.
     */
    private fun resolveNavigationViewEffect(effect: MapNavigationViewEffect) {
        when (effect) {
            is MapNavigationViewEffect.CouldntFindRoute -> {
                effect.throwable.printStackTrace()
                toast("Nie udało się znaleźć trasy")
            }
            is MapNavigationViewEffect.RouteInformationLoaded ->
                featureViewModel.routeInformationCollectionLoaded(effect.routes)
        }
    }

    /**
     * MoveToPosition centres at zoom 12. RouteInformationLoaded fits the camera to all trace
     * points before opening the sheet. ResetCamera only flattens tilt and bearing to 0 and keeps
     * position and zoom. RouteSaved offers a snackbar link to the saved trips.
     */
    private fun resolveViewEffect(effect: CumulativeFeatureViewEffect) {
        when (effect) {
            is CumulativeFeatureViewEffect.MoveToPosition -> {
                val cameraUpdate = CameraPositionUpdate.ToPointZoom(
                    latLng = effect.position,
                    zoom = 12.0,
                    dontZoomOut = false
                )
                mapViewModel.updateCamera(cameraUpdate)
            }
            is CumulativeFeatureViewEffect.RouteInformationLoaded -> {
                mapViewModel.updateCameraToPoints(effect.routeInformation.trace.allPoints)
                showRouteInformation(effect.routeInformation)
            }
            CumulativeFeatureViewEffect.ShowBottomDialog -> showBottomSheetAsHalfExpanded()
            CumulativeFeatureViewEffect.ResetCamera -> mapViewModel.updateCamera(
                CameraPositionUpdate.WithAttributes(
                    tilt = 0.0,
                    bearing = 0.0
                )
            )
            is CumulativeFeatureViewEffect.ShowError -> toast(effect.errorMessage.getText(this))
            CumulativeFeatureViewEffect.RouteSaved -> {
                SavedTripsSnackbar(this, viewBinding.root).showSaved {
                    appNavigation.openSavedTrips()
                }
            }
        }
    }

    /**
     * Hands the data to the information view model and then reveals the sheet that displays it.
     */
    private fun showRouteInformation(information: RouteInformationType) {
        informationViewModel.showRouteInformation(information)
        showBottomSheetAsHalfExpanded()
    }

    override fun openPoiFilter() {
        navController.navigate(R.id.action_open_mapModifiers)
    }

    override fun openRouteFinding() {
        navController.navigate(R.id.action_open_route_finding)
    }

    /**
     * A tap on an empty spot of the map toggles the toolbar's visibility state.
     */
    override fun onEmptyPlaceInMapClicked() {
        toolbarViewModel.toggle()
    }

    override fun selectPlace(placeId: Id) {
        appNavigation.openPlaceDetail(placeId)
    }

    /**
     * Wraps the tapped trip's id in a loader, so it goes through the same loading path as route
     * information from the intent.
     */
    override fun selectTrip(tripId: Id) {
        featureViewModel.loadRouteInformation(TreespotRouteInformationLoader(ItemId.fromId(id = tripId)))
    }

    /**
     * popBackStack returns false when nothing was popped, for example when already on the toolbar
     * screen. In that case the destination listener does not fire, so the welcome reset is called
     * directly.
     */
    override fun deselectTrip() {
        if (!navController.popBackStack(R.id.cumulativeMapToolbarFragment, false)) onWelcomeScreen()
        mapViewModel.mapRouteDeselected()
    }

    override fun newNavigationType(navigationType: NavigationType) {}

    override fun openTripFilter() {

    }

    override fun reverseTrip(navigationType: NavigationType) {

    }

    override fun swapNavigationPoints() {
        mapViewModel.swapNavigationPoints()
    }

    override fun endNavigationPositionSelected(position: LatLngAlt) {
        mapViewModel.showEndNavigationPoint(position)
    }

    override fun startNavigationPositionSelected(position: LatLngAlt) {
        mapViewModel.showStartNavigationPoint(position)
    }

    override fun startNavigationPositionCleared() {
        mapViewModel.hideStartNavigationPoint()
    }

    override fun endNavigationPositionCleared() {
        mapViewModel.hideEndNavigationPoint()
    }

    override fun showMapRoute(mapRoute: MapRoute) {

    }

    override fun startSelectOnMapMode() {

    }

    override fun stopSelectOnMapMode() {

    }

    /**
     * super runs first so fragments still get the result. Then each result is re-broadcast through
     * resultLiveData.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        resultLiveData postEvent ActivityResult(requestCode, resultCode, data)
    }

    /**
     * The root view is the drawer layout; the menu is the drawer at the start edge.
     */
    override fun openMenu() {
        viewBinding.root.openDrawer(Gravity.START)
    }

    override fun closeMenu() {
        viewBinding.root.closeDrawer(Gravity.START)
    }

    override fun startNavigation(routeSpecification: RouteSpecification) {
        navigationViewModel.findRouteBasedOn(routeSpecification)
    }

    /**
     * Enabling the back callback first ties the back press to this visible sheet.
     */
    private fun showBottomSheetAsHalfExpanded() {
        onBackCallback.isEnabled = true
        viewBinding.bottomSheet.fadeIn()
        behavior.toHalfExpanded()
    }

    /**
     * Skips the assignment when already half expanded, so no state change is triggered again.
     */
    private fun BottomSheetBehavior<*>.toHalfExpanded() {
        if (state == BottomSheetBehavior.STATE_HALF_EXPANDED) return
        state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /**
     * The sheet is set half expanded before fading out, so the next fadeIn shows it at that
     * height. Back handling is disabled because nothing is left to deselect.
     */
    private fun hideBottomSheet() {
        behavior.toHalfExpanded()
        viewBinding.bottomSheet.fadeOut()
        onBackCallback.isEnabled = false
    }

    override fun topPanelHidden() {

    }

    override fun topPanelShown() {

    }

    override fun topMarginChanged(margin: Int) {

    }

    /**
     * Resets the camera and pops the navigation screen, returning to the previous destination.
     */
    override fun navigationFinished() {
        mapViewModel.resetCameraToDefault()
        navController.popBackStack()
    }

    override fun navigationCancelled() {
        featureViewModel.navigationCancelled()
    }

    override fun onCurrentCommandSelected(landmark: Landmark?) {
        mapViewModel.selectedCommand(landmark)
    }

    /**
     * Here reset means going back to following the navigation camera, not the default map view.
     */
    override fun resetCamera() {
        mapViewModel.followNavigationCamera()
    }

    override fun setActiveCommands(landmarks: List<Landmark>) {
        mapViewModel.setActiveCommands(landmarks)
    }

    /**
     * Zooms out with 50 dp padding, converted to pixels by dip.
     */
    override fun zoomOutMap() {
        mapViewModel.zoomOutMap(padding = dip(50))
    }

    /**
     * Reloads the last route detail after the export screen closes, so the route information is
     * shown again.
     */
    override fun exportClosed() {
        featureViewModel.reloadLastRouteDetail()
    }

    /**
     * Adds the current route specification from the route-finding view model to the name,
     * description and route information, so the saved route can be rebuilt later.
     */
    override fun saveRoute(
        name: String,
        description: String,
        routeInformation: RouteInformation
    ) {
        featureViewModel.saveRoute(
            name = name,
            description = description,
            routeInformation = routeInformation,
            routeSpecification = navigationViewModel.getRouteSpecification()
        )
    }
}
