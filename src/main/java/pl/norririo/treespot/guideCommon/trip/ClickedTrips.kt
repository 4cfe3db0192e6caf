package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * The trips whose drawn route passes where the map was clicked.
 */
class ClickedTrips(val position: LatLngAlt, val trips: List<Trip>)
