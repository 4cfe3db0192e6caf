/*
 * Turns a loaded TripDetail into the RouteInformation model and serves that model from two
 * sources. The conversion builds one Id identity from the trip id and name and shares it between
 * the trace and the result. It copies the trace segments point for point and keeps the trip's
 * distance and duration, but recomputes ascent and descent by walking all trace points with the
 * two private helpers. RouteInformationRepository either fetches a park trip by item id and
 * converts it, or asks SavedTripsRepository for a stored route using the key that the identity
 * variant carries.
 */
package pl.norririo.treespot.savedTripsRepository.routeInformation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.TraceSegment
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.savedTripsRepository.R

fun TripDetail.toRouteInformation(): RouteInformation {
    val routeIdentity = RouteIdentity.Id(itemId = trip.id, name = name)
    val routeTrace = RouteTrace(
        id = routeIdentity,
        segments = tripTrace.segments.map { segment -> TraceSegment(points = segment.points) }
    )
    // Ascent and descent are recomputed from every trace point, not read from the trip.
    val routeAttributes = RouteAttributes(
        distance = trip.distance,
        duration = trip.duration,
        ascent = tripTrace.allPoints.getAscent().meters,
        descent = tripTrace.allPoints.getDescent().meters
    )
    return RouteInformation(
        identifier = routeIdentity,
        photo = if (photos.isEmpty()) {
            // With no photos the route gets no photo at all, rather than the no_photo placeholder.
            null
        } else {
            // The no_photo drawable is passed to getPhoto as its no-photo resource.
            getPhoto(ImageSize.LARGE, Photo.Resource(R.drawable.no_photo))
        },
        trace = routeTrace,
        description = description.asString(),
        attributes = routeAttributes,
        relatedPois = emptyList()
    )
}

// Sums the altitude drops between consecutive points
private fun List<LatLngAlt>.getDescent(): Double {
    // Example: altitudes 100, 90, 95, 80 give drops of 10 and 15, so the descent is 25.0; rises
    // are ignored.
    var descent = 0.0
    var previousAltitude: Double? = null
    for (point in this) {
        // previous is read before previousAltitude is overwritten, so the first point only seeds
        // the baseline; an empty or one-point list returns 0.0.
        val previous = previousAltitude
        previousAltitude = point.altitude
        if (previous == null) continue
        if (point.altitude < previous) {
            descent += previous - point.altitude
        }
    }
    return descent
}

// Sums the altitude gains between consecutive points
private fun List<LatLngAlt>.getAscent(): Double {
    // Same walk as getDescent but summing rises: altitudes 100, 90, 95, 80 give an ascent of 5.0.
    var ascent = 0.0
    var previousAltitude: Double? = null
    for (point in this) {
        val previous = previousAltitude
        previousAltitude = point.altitude
        if (previous == null) continue
        if (point.altitude > previous) {
            ascent += point.altitude - previous
        }
    }
    return ascent
}

/**
 * Routes for the map: a park trip by its id, or a saved route by its identity.
 */
class RouteInformationRepository(
    private val tripDetailRepository: TripDetailRepository,
    private val savedTripsRepository: SavedTripsRepository
) {
    suspend fun loadTripFromTreespot(itemId: ItemId): RouteInformation =
        tripDetailRepository.getTripDetail(itemId).toRouteInformation()

    /**
     * Throws NoSuchElementException when no saved route has this identity.
     */
    suspend fun loadTripFromSavedTrips(identifier: RouteIdentity): RouteInformation = when (identifier) {
        is RouteIdentity.UUID -> savedTripsRepository.getFullRoute(identifier.value)
        is RouteIdentity.Id -> savedTripsRepository.getFullRoute(identifier.itemId)
    } ?: throw NoSuchElementException("No saved route $identifier")
}
