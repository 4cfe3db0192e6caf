/*
 * Describes a map point with segment, zoom and elevation; its altitude simply returns elevation.
 */
package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt

interface MapPoint : IdentifiableEntity, LatLngAlt {
    override val altitude get() = elevation

    val id: Int

    val segmentId: Int
    val zoom: Int
    val elevation: Double

    /**
     * Two points match by id alone, whatever their segment or zoom.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean =
        other is MapPoint && id == other.id
}
