/*
 * Converts saved trips between the database model and the app's RouteInformation model in both
 * directions. Reading builds a single trace segment from the stored track points and derives
 * ascent and descent from their elevations. Distance and duration come straight from the stored
 * trip. Writing flattens the identity into a uuid, track id, name and search points through the
 * private Quadruple, and stores every trace point as a track point. A UUID route is written with
 * trackId 0, and reading maps trackId 0 back to a UUID identity, so both directions share that
 * rule.
 */
package pl.norririo.treespot.savedTripsRepository.model

import kotlin.time.seconds
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.TraceSegment
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.savedTripsDatabase.model.FullTripDb
import pl.norririo.treespot.savedTripsDatabase.model.SearchPointDb
import pl.norririo.treespot.savedTripsDatabase.model.TrackPointDb
import pl.norririo.treespot.savedTripsDatabase.model.TripDb

internal fun FullTripDb.toTripDetail(): RouteInformation {
    // Missing track points give an empty trace, and ascent and descent then both come out as 0.
    val routeTrace = this.trackPoints?.map {
        LatLngAlt.create(it.latitude, it.longitude, it.elevation)
    } ?: emptyList()
    // A track id of 0 marks a route identified by its UUID
    val identifier = when(this.trip.trackId){
        0 -> RouteIdentity.UUID(
            this.trip.uuid,
            this.trip.name,
            this.searchPoints?.map {
                // Search points are stored without elevation, so they are rebuilt from latitude
                // and longitude only.
                LatLngAlt.create(it.latitude, it.longitude)
            } ?: emptyList(),
            true
        )
        else -> RouteIdentity.Id(
            itemId = ItemId(this.trip.trackId),
            name = this.trip.name
        )
    }
    // Photo and related POIs are not stored, so they are always returned as null and an empty
    // list.
    return RouteInformation(
        identifier = identifier,
        photo = null,
        trace = RouteTrace(
            id = identifier,
            segments = listOf(
                TraceSegment(routeTrace)
            )
        ),
        description = this.trip.description,
        attributes = RouteAttributes(
            distance = trip.distanceInKm.kilometers,
            duration = trip.durationInSec.seconds,
            ascent = getAscent(routeTrace).meters,
            descent = getDescent(routeTrace).meters
        ),
        relatedPois = emptyList()
    )
}

internal fun RouteInformation.toDbRoute(): FullTripDb{
    val identifier = this.identifier
    val (uuid: String, trackId: Int, name: String, searchPois: List<LatLngAlt>) = when(identifier){
        is RouteIdentity.UUID -> {
            val uuid = identifier.value
            val trackId = 0
            val name = identifier.name
            val searchPois = arrayListOf<LatLngAlt>().also { it.addAll(identifier.searchPois) }
            Quadruple(uuid, trackId, name, searchPois)
        }
         is RouteIdentity.Id -> {
            // Id routes are stored with an empty uuid and no search points. On reading, a non-zero
            // trackId restores the Id identity.
            val uuid = ""
            val trackId = identifier.itemId.rawValue
            val name = identifier.name
            val searchPois = emptyList<LatLngAlt>()
            Quadruple(uuid,trackId, name, searchPois)
        }
        else -> Quadruple("", 0, "", emptyList())
    }
    // The centre is taken from the first trace point, so the trace must hold at least one point,
    // or first() throws. Duration is cut down to whole seconds by toInt().
    val trip = TripDb(
        uuid = uuid,
        trackId = trackId,
        name = name,
        description = description,
        distanceInKm = attributes.distance.inKilometers,
        durationInSec = attributes.duration.inSeconds.toInt(),
        centreLatitude = trace.allPoints.first().latitude,
        centreLongitude = trace.allPoints.first().longitude
    )
    val tripDb = FullTripDb(trip)
    tripDb.trackPoints = trace.allPoints.map {
        TrackPointDb(
            latitude = it.latitude,
            longitude = it.longitude,
            elevation = it.altitude
        )
    }
    tripDb.searchPoints = searchPois.map {
        SearchPointDb(
            latitude = it.latitude,
            longitude = it.longitude
        )
    }
    return tripDb
}

/**
 * Lets each when branch return four values at once, so they can be destructured together.
 */
private data class Quadruple(
    val uuid: String,
    val trackId: Int,
    val name: String,
    val searchPois: List<LatLngAlt>
)

/**
 * Sums only the rises between consecutive points. For altitudes 100, 120, 110 and 130 it adds 20
 * and then 20, giving 40 m. The first point only seeds the previous elevation, so a list with
 * fewer than two points gives 0.
 */
fun getAscent(gpxPoints: List<LatLngAlt>) : Double {
    var result = 0.0
    var previousElevation: Double? = null
    gpxPoints.forEach {
        if (previousElevation == null) {
            previousElevation = it.altitude
        }
        else {
            if (it.altitude > previousElevation!!) {
                result += (it.altitude - previousElevation!!)
            }
            previousElevation = it.altitude
        }
    }
    return result
}

/**
 * Mirrors getAscent but sums only the falls. For altitudes 100, 120, 110 and 130, only the 10 m
 * drop counts.
 */
fun getDescent(gpxPoints: List<LatLngAlt>) : Double {
    var result = 0.0
    var previousElevation: Double? = null
    gpxPoints.forEach {
        if (previousElevation == null) {
            previousElevation = it.altitude
        }
        else {
            if (it.altitude < previousElevation!!) {
                result += (previousElevation!! - it.altitude)
            }
            previousElevation = it.altitude
        }
    }
    return result
}
