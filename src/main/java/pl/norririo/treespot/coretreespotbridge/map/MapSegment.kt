/*
 * Describes a map segment with zoom and optional corner coordinates, and checks containment in
 * bounds.
 */
package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds

interface MapSegment : Segment {
    val zoom: Int
    val northEast: LatLng?
    val southWest: LatLng?
    fun intersectsCoordinateRegion(): Boolean

    /**
     * Both corners must be non-null or !! throws; the segment is inside only when both corners
     * are.
     */
    fun isInBounds(bounds: MapBounds): Boolean {
        val neAlt = LatLngAlt.create(northEast!!.latitude, northEast!!.longitude)
        val swAlt = LatLngAlt.create(southWest!!.latitude, southWest!!.longitude)
        return bounds.isInBounds(neAlt) && bounds.isInBounds(swAlt)
    }
}
