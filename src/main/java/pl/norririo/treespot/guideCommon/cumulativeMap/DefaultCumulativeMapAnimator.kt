/*
 * Turns loaded map data into a camera move according to the animate policy given at construction.
 * With ToTrips, segments produce a move at once, and with ToPlaces, points do. Otherwise each
 * arrival is stored, and a ToTripsAndPlaces policy moves only after both segments and points have
 * been received. Any later reload of either then produces a fresh move.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

internal class DefaultCumulativeMapAnimator(
    private val animatePolicy: CumulativeMapAnimatePolicy
) :
    CumulativeMapAnimator {

    /**
     * Kept from the latest load so the combined move can be made once the other data arrives.
     */
    private var pois: List<LatLngAlt>? = null

    private var segments: List<MapSegment>? = null

    override fun onMapStarted(): CameraPositionUpdate? {
        return null
    }

    override fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate? {
        return if (animatePolicy is CumulativeMapAnimatePolicy.ToTrips) {
            animatePolicy.createCameraUpdate(segments)
        } else {
            this.segments = segments
            animateToPoiAndSegments(animatePolicy)
        }
    }

    override fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate? {
        // Points at zero latitude or longitude are treated as missing coordinates
        val validPois = pois.filter { it.latitude != 0.0 && it.longitude != 0.0 }

        return if (animatePolicy is CumulativeMapAnimatePolicy.ToPlaces) {
            when {
                validPois.size > 1 -> animatePolicy.createCameraUpdate(validPois)
                // Example: points (0,5) and (52,21) leave one valid point, so the single-point
                // update is used.
                validPois.size == 1 -> animatePolicy.createCameraUpdate(validPois.first())
                else -> null
            }
        } else {
            this.pois = validPois
            animateToPoiAndSegments(animatePolicy)
        }
    }


    private fun animateToPoiAndSegments(animatePolicy: CumulativeMapAnimatePolicy): CameraPositionUpdate? =
        (animatePolicy as? CumulativeMapAnimatePolicy.ToTripsAndPlaces)?.let {
            if (segments != null && pois != null) {
                it.createCameraUpdate(segments!!, pois!!)
            } else {
                null
            }
        }
}
