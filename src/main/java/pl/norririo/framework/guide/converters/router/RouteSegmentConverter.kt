package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * Reads a segment with its nodes' ids, its distance (also its routing weight) and the corners of
 * its points' bounds (RouteSegmentSqlBuilder.withAll), which NavigationRouter does not compute.
 */
class RouteSegmentConverter : ConverterImpl<RouteSegment>() {

    override val columns: List<String> = listOf(
        "route_segment.start_node_id", "route_segment.end_node_id", "route_segment.distance", "route_segment.zoom",
        "route_segment.color", "north_east_latitude", "north_east_longitude", "south_west_latitude", "south_west_longitude"
    )

    override fun createInstance(id: Int) = RouteSegment(id = id)

    override fun convert(cursor: Cursor, entity: RouteSegment): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.startNodeId = cursor.getInt(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.endNodeId = cursor.getInt(it) }
        indexes[2].takeIf { it != -1 }?.let {
            entity.distance = cursor.getDouble(it)
            entity.weight = entity.distance
        }
        indexes[3].takeIf { it != -1 }?.let { entity.zoom = cursor.getInt(it) }
        indexes[4].takeIf { it != -1 }?.let { entity.color = cursor.getInt(it) }
        // A segment without points has no bounds.
        if (indexes.subList(5, 9).none { it == -1 || cursor.isNull(it) }) {
            entity.northEast = LatLng.create(cursor.getDouble(indexes[5]), cursor.getDouble(indexes[6]))
            entity.southWest = LatLng.create(cursor.getDouble(indexes[7]), cursor.getDouble(indexes[8]))
        }
        return 9
    }
}
