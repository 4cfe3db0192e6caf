package pl.norririo.treespot.guideRepository.segment.ids

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.isIn
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.item.loadItems
import pl.norririo.treespot.guideRepository.segment.getTrips

/**
 * The ids of the route segments of the trips modifiers choose: the route graph's segments the trips
 * go over, or with a GPX router the segments of the trips' tracks (named by their trip).
 */
class SegmentIdRepository(
    private val treespotRouter: ControlledRouter,
    private val tripRepository: TripRepository,
    private val simpleLoader: SimpleLoader,
) {
    suspend fun getSegmentIds(modifiers: List<ItemModifier>): Set<Int> {
        val tripIds = tripRepository.getTrips(modifiers).map { it.id.rawValue }.toSet()
        if (DatabaseApplication.routerSettings.routerType == RouterType.GPX) {
            return treespotRouter.getAllSegments().map { it.id }.filterTo(mutableSetOf()) { it in tripIds }
        }
        return simpleLoader.loadItems(RouteSegmentSqlBuilder().filterByTripId { it.isIn(tripIds) }.buildSql()) { getInt("route_segment.id") }.toSet()
    }
}
