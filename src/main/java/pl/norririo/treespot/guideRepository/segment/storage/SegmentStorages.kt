/*
 * Two sources of raw route segments. One passes the router's segment list through as it is. The
 * other parses the GPX file of every trip, does so on first use, and keeps the result in memory
 * afterwards.
 */
package pl.norririo.treespot.guideRepository.segment.storage

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.isTrip
import pl.norririo.treespot.coretreespotbridge.gpx.GpxConverter
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/**
 * The route graph's segments, as the router was made of them.
 */
class DatabaseSegmentStorage(private val router: ControlledRouter) : SegmentStorage {
    /**
     * Asks the router on every call; nothing is cached here.
     */
    override suspend fun getAllSegments(): List<RouteSegment> = router.getAllSegments()
}

/**
 * The segments of the GPX tracks of all trips, read from the files once.
 */
class GpxSegmentStorage(private val tripRepository: TripRepository) : SegmentStorage {

    /**
     * Null until the first successful load; from then on every call returns the same list.
     */
    private var segments: List<RouteSegment>? = null

    /**
     * Loads all trips with a trip-type query that applies no modifiers, then flattens each trip's
     * GPX segments, reading each file by the trip's raw id. The also step runs only after loading
     * succeeds, so a failure leaves the field null and the next call tries again.
     */
    override suspend fun getAllSegments(): List<RouteSegment> = segments
        ?: tripRepository.getTrips(ItemSqlBuilder().withSimple().filterByType { it.isTrip }.buildSql())
            .flatMap { GpxConverter.loadSegmentsFromGpx(DatabaseApplication.application, it.id.rawValue) }
            .also { segments = it }
}
