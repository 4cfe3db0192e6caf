package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin

/**
 * Queries the segments (edges) of the route graph, alone or as the trips go over them.
 */
class RouteSegmentSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "route_segment"

    override fun idColumn() = "route_segment.id"

    /**
     * With the corners of the bounds of the segment's points (north_east_latitude, ...), which the
     * navigation router takes from here instead of computing them.
     */
    fun withAll() = this.also {
        columns.add("route_segment.start_node_id")
        columns.add("route_segment.end_node_id")
        columns.add("route_segment.distance")
        columns.add("route_segment.zoom")
        columns.add("route_segment.color")
        listOf("north_east" to "MAX", "south_west" to "MIN").forEach { (corner, function) ->
            listOf("latitude", "longitude").forEach {
                columns.add("(SELECT $function(route_point.$it) FROM route_point WHERE route_point.route_segment_id = route_segment.id) as ${corner}_$it")
            }
        }
    }

    /**
     * Whether the trip goes over the segment from its end node to its start node; only segments of
     * trips are selected.
     */
    fun withReversed() = this.also {
        joinTrips()
        columns.add("trip_has_route_segment.reversed")
    }

    fun filterByTripId(func: (String) -> FilterOption) = this.also {
        joinTrips()
        filterCreator.addToFilter("trip_has_route_segment.trip_id", func)
    }

    private fun joinTrips() {
        joins.add(InnerJoin("trip_has_route_segment", "route_segment.id", "trip_has_route_segment.route_segment_id"))
    }
}
