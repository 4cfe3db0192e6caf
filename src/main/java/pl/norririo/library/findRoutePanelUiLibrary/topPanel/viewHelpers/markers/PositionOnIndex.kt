package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers

import pl.norririo.library.latLngAlt.LatLng

/**
 * The position picked for the visible label at [index] (counted among visible labels only); null
 * while the label holds no place.
 */
class PositionOnIndex(val index: Int, position: LatLng?) {
    val selectedResultPosition: LatLng? = position
}
