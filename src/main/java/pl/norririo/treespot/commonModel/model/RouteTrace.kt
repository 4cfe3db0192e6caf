/*
 * Holds a route's drawn line as a list of point segments, serializable with kotlinx.serialization,
 * where each point goes through LatLngAltSerializer.
 */
package pl.norririo.treespot.commonModel.model

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer

/**
 * The drawn line of the route [id], in segments; start first.
 */
@Serializable
class RouteTrace(val id: RouteIdentity, val segments: List<TraceSegment>) {

    /**
     * Joins the segments in order without marking where one ends, and is computed anew on each
     * read.
     */
    val allPoints: List<LatLngAlt> get() = segments.flatMap { it.points }

    companion object {
        /**
         * Puts all the points in one segment.
         */
        fun single(id: RouteIdentity, points: List<LatLngAlt>) = RouteTrace(id, listOf(TraceSegment(points)))
    }
}

@Serializable
class TraceSegment(val points: List<@Serializable(with = LatLngAltSerializer::class) LatLngAlt>)
