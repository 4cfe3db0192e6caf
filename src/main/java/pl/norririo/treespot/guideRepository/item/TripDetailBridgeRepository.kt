/*
 * Builds a TripDetail from the trip's own row, the places along it, its photos, its parameters and
 * its route. The trip row is loaded first, so a missing trip throws before the places query runs
 * and before anything waits for the router. The route comes from loadSegments, which needs the
 * router from ControlledRouter and either filters that router's segments or orders them by the
 * trip's link table. The same place list and segment list feed both the plain fields and the
 * TripTrace.
 */
package pl.norririo.treespot.guideRepository.item

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.TripTrace
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository

/**
 * Trip details; the route is taken from the router's segments, so it waits for the router.
 */
class TripDetailBridgeRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val placeRepository: PlaceRepository,
    private val parameterRepository: ParameterRepository,
    private val router: ControlledRouter,
) : TripDetailRepository {

    private val loader = DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)

    /**
     * Throws NoSuchElementException when the guide has no such trip.
     */
    override suspend fun getTripDetail(itemId: ItemId): TripDetail {
        // withDesc selects the description, and withIsInPlanner selects the planner flag that
        // ItemRow reads in its init.
        val sql = ItemSqlBuilder().withSimple().withTripAttributes().withDesc().withIsInPlanner()
            .filterById { FilterOption.EQ(it, itemId.rawValue) }.buildSql()
        val row = loader.loadItems(sql) { DetailRow(toTrip(), this) }.first()
        // Gets the places linked to the trip, nearest first by sortTripPlacesByDistance; this is
        // also the order of the landmarks below.
        val places = placeRepository.getPlaces(
            ItemSqlBuilder().withSimple().withPostalCode().withCity()
                .filterByTripId { FilterOption.EQ(it, itemId.rawValue) }
                .sortTripPlacesByDistance { SortOption.ASC(it) }.buildSql()
        )
        // Suspends until the router is available.
        val segments = loadSegments(itemId.rawValue)
        // Only ScaledPhoto.Image entries become photos, so old photos, panoramas and films are
        // left out; each photo is scaled to the configured photo size.
        return TripDetail(
            trip = row.item,
            description = row.description,
            photos = itemMultimediaRepository.get(itemId).filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
                .map { it.getWithDescription(TreespotApplication.settings.photoSize) },
            places = places,
            isInFavourites = row.isFavourite,
            params = parameterRepository.getValuesForItem(itemId),
            trace = segments,
            tripTrace = TripTrace(segments, places.map { Landmark.Object(it.position, it.id.rawValue, it.name) }),
        )
    }

    /**
     * The trip's segments in walking order, those walked from their end node turned round. A GPX
     * router's segments carry the id of their trip.
     */
    private suspend fun loadSegments(tripId: Int): List<RouteSegment> {
        // Shadows the field with the resolved router for the rest of this method.
        val router = router.getRouter()
        // Runs no query here; the matching segments are taken straight from the router.
        if (DatabaseApplication.routerSettings.routerType == RouterType.GPX) return router.allSegments.filter { it.id == tripId }
        val builder = RouteSegmentSqlBuilder().withReversed().filterByTripId { FilterOption.EQ(it, tripId) }
        // The rowid of the link table keeps the order in which the links were stored, and this
        // code takes that as the walking order.
        builder.sortCreator.addToSorter(SortOption.ASC("trip_has_route_segment.rowid"))
        return loader.loadItems(builder.buildSql()) {
            // An id missing from segmentMap gives null, so readItems drops it. A reversed link
            // gets getCopy() with its rawPoints in reverse order; any other link gets the router's
            // segment as it is.
            router.segmentMap[getInt("route_segment.id")]?.let { segment ->
                if (intOrNull("trip_has_route_segment.reversed") == 1) segment.getCopy().apply { setPoints(segment.rawPoints.reversed()) }
                else segment
            }
        }
    }
}
