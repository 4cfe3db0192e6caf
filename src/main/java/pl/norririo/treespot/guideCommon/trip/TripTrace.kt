package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.treespot.coretreespotbridge.map.Segment

/**
 * The route of a trip: its [segments] in walking order, each already turned the trip's way, and the
 * [landmarks] (its places) announced along it.
 */
class TripTrace(
    val segments: List<Segment>,
    private val landmarks: List<Landmark>,
) {
    val allPoints: List<LatLngAlt> = segments.flatMap { it.points }

    /**
     * Navigation from the first point to the last; null for a trip without points. The route is
     * the same for every [navigationType]: the type only changes the time estimates, which the
     * navigation screen makes.
     */
    fun loadNavigation(navigationType: NavigationType): Navigation? =
        if (allPoints.isEmpty()) null else Navigation(allPoints, landmarks)

    /**
     * As loadNavigation, from the last point back to the first.
     */
    fun loadReversedNaviagtion(navigationType: NavigationType): Navigation? =
        if (allPoints.isEmpty()) null else Navigation(allPoints.reversed(), landmarks)
}
