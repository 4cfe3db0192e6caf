/*
 * Gives the panel the map's two helpers: one placing markers at its points and one moving the
 * camera to them.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.FindRouteMapCamera
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.FindRouteMarkers

interface FindRoutePanelMapPort {
    val findRouteMarkers: FindRouteMarkers
    val findRouteMapCamera: FindRouteMapCamera
}
