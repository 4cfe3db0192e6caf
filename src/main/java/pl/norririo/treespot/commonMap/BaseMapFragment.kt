/*
 * Sets up the shared Google map screen and turns user-location effects into camera moves and
 * toasts. On the map side, prepareMap either restores a camera saved in CameraPositionHolder or
 * runs the parent setup, and onDestroyView saves the camera again for the next prepareMap. On the
 * location side, UserLocationViewModel emits effects through effectData, resolveLocationEvent maps
 * each one to a CameraPositionUpdate, and googleMapView.postOnMap carries it to the map.
 * Subclasses call prepareUserLocationPosition and prepareUserLocationButton once the view exists,
 * because both observe through viewLifecycleOwner.
 */
package pl.norririo.treespot.commonMap

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractMapFragment
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonMap.googleMapEngine.GoogleMapView
import pl.norririo.treespot.commonMap.tile.AppTileFactory
import pl.norririo.treespot.commonModel.configuration.AppConstants

abstract class BaseMapFragment : AbstractMapFragment() {
    /**
     * requireContext throws when the fragment is not attached, so the first read of tileFactory
     * must happen while it is.
     */
    override val tileFactory by lazyFragment {
        AppTileFactory(
            AppConstants.mapTileUrl,
            requireContext(),
            offlineMapsPath
        )
    }

    override val layoutId: Int
        get() = R.layout.simple_layout

    protected val googleMapView by lazyFragment { GoogleMapView(mapView) }

    /**
     * Lives as long as the fragment, so consecutive navigation effects share one cache.
     */
    private val cachedNavigationBearing = CachedBearing()

    /**
     * Stays null until prepareMap runs, and onDestroyView skips saving the camera while it is
     * null.
     */
    private var preparedMap: GoogleMap? = null

    override fun prepareMap(it: GoogleMap) {
        preparedMap = it
        // With no saved camera the parent's default setup runs; otherwise the saved position is
        // applied without animation and super.prepareMap is skipped entirely.
        if (CameraPositionHolder.cameraPosition == null) {
            super.prepareMap(it)
        } else {
            it.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPositionHolder.cameraPosition))
        }
        // Both branches end here, so the toolbar and compass are off whichever way the camera was
        // set.
        it.uiSettings.isMapToolbarEnabled = false
        it.uiSettings.isCompassEnabled = false
    }

    protected fun prepareUserLocationPosition(userLocationViewModel: UserLocationViewModel) {
        userLocationViewModel.start()
        // Only camera moves started by a user gesture drop the button to IDLE, so moves the app
        // starts itself keep the tracking state.
        mapView.runOnMap { map ->
            map.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Checking first avoids calling setButtonState when the state is already IDLE.
                    if (userLocationViewModel.userLocationState != UserLocationButtonState.IDLE) {
                        userLocationViewModel.setButtonState(UserLocationButtonState.IDLE)
                    }
                }
            }
        }
        // Each event waits on runOnMap, so an effect that arrives before the map is ready is
        // handled once the map exists.
        userLocationViewModel.effectData.observeEvent(viewLifecycleOwner) { event ->
            mapView.runOnMap { resolveLocationEvent(event, it) }
        }
    }

    protected fun prepareUserLocationButton(
        locationButton: UserLocationButton,
        userLocationViewModel: UserLocationViewModel
    ) {
        locationButton.onClick { userLocationViewModel.userLocationClicked() }
        // Null states are skipped, so the button keeps its last state until a real value arrives.
        userLocationViewModel.stateData
            .observeSkipNull(viewLifecycleOwner) { locationButton.setState(it) }
    }


    /**
     * As an expression over the effect types, this when must cover every case. NoLocationFound and
     * LocationDisabled show the same message.
     */
    private fun resolveLocationEvent(event: UserLocationViewEffect, map: GoogleMap) = when (event) {
        is UserLocationViewEffect.ShowUserPosition -> {
            showUserPosition(event.position.toCameraPositionUpdate(), map)
        }
        is UserLocationViewEffect.MoveToPoint -> {
            moveMap(event.position.toCameraPositionUpdate(), map)
        }
        is UserLocationViewEffect.SetNewBearing -> {
            setBearing(event.bearing, event.position, map)
        }
        is UserLocationViewEffect.SetNewNavigationBearing -> {
            setNavigationBearing(event.bearing, event.position, map)
        }
        UserLocationViewEffect.ResetCamera -> {
            resetCamera(map)
        }
        UserLocationViewEffect.NoLocationFound -> {
            toast(getString(R.string.location_disabled))
        }
        UserLocationViewEffect.LocationDisabled -> {
            toast(getString(R.string.location_disabled))
        }
        UserLocationViewEffect.NoPermission -> {
            toast(getString(R.string.location_permission_denied))
        }
    }

    private fun resetCamera(map: GoogleMap) {
        // Flattens the tilt and turns the map to north, with no target or zoom given.
        moveMap(CameraPositionUpdate.WithAttributes(tilt = 0.0, bearing = 0.0), map)
    }

    private fun setBearing(bearing: Double, position: LatLngAlt?, map: GoogleMap) {
        moveMap(
            if (position == null) {
                CameraPositionUpdate.WithAttributes(bearing = bearing)
            } else {
                CameraPositionUpdate.ToPointZoom(
                    position,
                    bearing = bearing
                )
            },
            map
        )
    }

    private fun setNavigationBearing(bearing: Double, position: LatLngAlt, map: GoogleMap) {
        // Switches on the location layer before the camera starts to follow in a 60-degree tilted
        // view.
        map.isMyLocationEnabled = true
        // The cached value is used when getBearing returns one, otherwise the raw bearing.
        // Subtracting 360 keeps the same compass direction: a bearing of 90 becomes -270.
        val navigationBearing = (cachedNavigationBearing.getBearing(bearing) ?: bearing) - 360.0
        moveMap(
            CameraPositionUpdate.ToPointZoom(
                position,
                tilt = 60.0,
                bearing = navigationBearing
            ),
            map
        )
    }

    /**
     * Both callers leave zoom null, so these updates carry no zoom of their own.
     */
    private fun LatLngAlt.toCameraPositionUpdate(zoom: Double? = null): CameraPositionUpdate {
        return CameraPositionUpdate.ToPointZoom(this, zoom)
    }

    /**
     * The move goes through googleMapView's updateCamera and not through the map argument.
     */
    protected fun moveMap(cameraPositionUpdate: CameraPositionUpdate, map: GoogleMap) {
        googleMapView.postOnMap { it.updateCamera(cameraPositionUpdate) }
    }

    /**
     * Returns the Google camera update paired with the update's animate flag. ToPointZoom starts
     * from a fresh builder, so a bearing or tilt it does not set falls back to the builder's
     * defaults and not to the current camera. WithAttributes and ToPoint start from the current
     * position and keep everything they do not set.
     */
    fun CameraPositionUpdate.toGoogleUpdate(cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean> {
        return when (this) {
            is CameraPositionUpdate.ToPointZoom -> {
                val googleCamera = CameraPosition.Builder().apply {
                    target(latLng.toGoogleLatLng())
                    bearing?.let { bearing(it.toFloat()) }
                    tilt?.let { tilt(it.toFloat()) }
                    // Zoom is always set, because a fresh builder would otherwise hold its default
                    // zoom.
                    applyZoom(cameraPosition, zoom, dontZoomOut)
                }
                CameraUpdateFactory.newCameraPosition(googleCamera.build()) to this.animate
            }
            is CameraPositionUpdate.WithAttributes -> {
                val googleCamera = CameraPosition.Builder(cameraPosition).apply {
                    bearing?.let { bearing(it.toFloat()) }
                    applyZoom(cameraPosition, zoom, dontZoomOut)
                }
                CameraUpdateFactory.newCameraPosition(googleCamera.build()) to this.animate
            }
            is CameraPositionUpdate.ToPoint -> {
                val googleCamera = CameraPosition.Builder(cameraPosition).apply {
                    target(latLng.toGoogleLatLng())
                }
                CameraUpdateFactory.newCameraPosition(googleCamera.build()) to this.animate
            }
            is CameraPositionUpdate.ToPointList -> {
                // The points are gathered into one bounding box that is fitted with the given
                // padding. LatLngBounds.Builder.build throws when no point was included, so an
                // empty list fails here.
                val bounds = LatLngBounds.Builder()
                points
                    .map { it.toGoogleLatLng() }
                    .forEach { bounds.include(it) }
                CameraUpdateFactory.newLatLngBounds(
                    bounds.build(),
                    this.padding
                ) to this.animate
            }
            is CameraPositionUpdate.ToPointListCustomPadding -> {
                // Callers must not pass this type to the Google conversion.
                throw IllegalArgumentException("Google maps cannot resolve ToPointListCustomPadding")
            }
        }
    }

    private fun CameraPosition.Builder.applyZoom(
        lastCameraPosition: CameraPosition,
        zoom: Double?,
        dontZoomOut: Boolean
    ) {
        // Example with the last zoom at 15: null keeps 15, and 17 gives 17. A request for 12 gives
        // 12 unless dontZoomOut is set, in which case it stays at 15.
        if (zoom == null) {
            zoom(lastCameraPosition.zoom)
        } else {
            val zoomsOut = zoom < lastCameraPosition.zoom
            if (dontZoomOut && zoomsOut) {
                zoom(lastCameraPosition.zoom)
            } else {
                zoom(zoom.toFloat())
            }
        }
    }

    /**
     * Gives subclasses a way to fit the camera to a set of points through the same path as the
     * other moves.
     */
    protected fun zoomToPoints(update: CameraPositionUpdate.ToPointList) {
        googleMapView.postOnMap { it.updateCamera(update) }
    }

    private fun showUserPosition(update: CameraPositionUpdate, map: GoogleMap) {
        map.isMyLocationEnabled = true
        // Google's own location button is hidden because UserLocationButton takes its place.
        map.uiSettings.isMyLocationButtonEnabled = false
        googleMapView.postOnMap { it.updateCamera(update) }
    }

    override fun onDestroyView() {
        // Read at once: the view has left the window by now, so a runnable posted to it would never
        // run. The next prepareMap restores this camera.
        preparedMap?.let { CameraPositionHolder.cameraPosition = it.cameraPosition }
        super.onDestroyView()
    }
}
