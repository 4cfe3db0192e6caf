package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers

/**
 * Shows the panel's points on the map; each call replaces the markers shown before.
 */
interface FindRouteMarkers {
    suspend fun showMarkers(positionsOnIndex: List<PositionOnIndex>)
}
