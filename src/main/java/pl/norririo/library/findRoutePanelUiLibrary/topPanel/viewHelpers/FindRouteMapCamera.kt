package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers

import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.mapView.MapView

/**
 * Moves the map's camera to the panel's points, but only when they changed: rendering the same
 * points again leaves a camera the user moved where it is.
 */
class FindRouteMapCamera(private val mapView: MapView<*>) {

    private var lastUpdate: CameraPositionUpdate? = null

    fun updateIfNeeded(update: CameraPositionUpdate) {
        if (update == lastUpdate) return
        lastUpdate = update
        mapView.postOnMap { it.updateCamera(update) }
    }
}
