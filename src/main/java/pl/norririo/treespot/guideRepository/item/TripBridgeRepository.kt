/*
 * Supplies trips from item queries that include the trip columns, finds the trips under a map tap
 * from the router's segments, and reads the largest trip distance and duration. Every trip list
 * goes through getTrips, so each row is built by toTrip.
 */
package pl.norririo.treespot.guideRepository.item

import kotlin.time.Duration.Companion.minutes
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.isIn
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.segment.ClickedSegmentsFinder
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/**
 * Trips of the guide database, read from the rows of ItemSqlBuilder queries.
 */
class TripBridgeRepository : TripRepository {

    private val loader = DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)

    override suspend fun getTrips(sql: RawSql): List<Trip> = loader.loadItems(sql) { toTrip() }

    /**
     * withTripAttributes selects distance, duration and difficulty; filterTripsByObjectId picks
     * the trips linked to the item.
     */
    override suspend fun getTripsRelatedTo(itemId: ItemId): List<Trip> = getTrips(
        ItemSqlBuilder().withSimple().withTripAttributes()
            .filterTripsByObjectId { FilterOption.EQ(it, itemId.rawValue) }.buildSql()
    )

    /**
     * A GPX router's segments carry the id of their trip; a navigation router's are the route
     * graph's, which trips go over.
     */
    override suspend fun getClickedTrips(position: LatLngAlt, zoom: Float, router: Router): ClickedTrips? {
        // Gives the ids of the segments near the tap at this zoom, together with the closest point
        // on them.
        val (segmentIds, closest) = ClickedSegmentsFinder.findClickedSegment(
            LatLng.create(position.latitude, position.longitude), router.allSegments, zoom
        )
        // When nothing is near the tap, no query is run.
        if (segmentIds.isEmpty()) return null
        val builder = ItemSqlBuilder().withSimple().withTripAttributes()
        // One trip crosses several segments, so the segment filter would repeat that trip;
        // groupById leaves one row per trip.
        if (DatabaseApplication.routerSettings.routerType == RouterType.GPX) builder.filterById { it.isIn(segmentIds) }
        else builder.filterBySegmentId { it.isIn(segmentIds) }.groupById()
        val trips = getTrips(builder.buildSql())
        // The result is placed at the closest segment point rather than at the tap, and it loses
        // the altitude.
        return if (trips.isEmpty()) null else ClickedTrips(LatLngAlt.create(closest.latitude, closest.longitude), trips)
    }

    override suspend fun getDataDescription(): TripDataDescription {
        // These are aggregate columns; getIndex finds their index in the cursor.
        val distance = MaxClause("trip.distance")
        val duration = MaxClause("trip.duration")
        return loader.load(ItemSqlBuilder().withMaxTripDistance(distance).withMaxTripDuration(duration).buildSql()).use { cursor ->
            cursor.moveToFirst()
            // Reads the one aggregate row: distance in metres, duration in minutes.
            TripDataDescription(cursor.getDouble(distance.getIndex(cursor)).meters, cursor.getInt(duration.getIndex(cursor)).minutes)
        }
    }
}
