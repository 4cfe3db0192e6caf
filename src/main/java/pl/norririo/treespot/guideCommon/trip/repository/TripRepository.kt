package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDataDescription

interface TripRepository {
    /**
     * The trips of the rows [sql] selects (an ItemSqlBuilder query).
     */
    suspend fun getTrips(sql: RawSql): List<Trip>

    /**
     * The trips that pass the item with [itemId].
     */
    suspend fun getTripsRelatedTo(itemId: ItemId): List<Trip>

    /**
     * The trips of the segments of [router] drawn at [position] at map [zoom]; null when none is.
     */
    suspend fun getClickedTrips(position: LatLngAlt, zoom: Float, router: Router): ClickedTrips?

    suspend fun getDataDescription(): TripDataDescription
}
