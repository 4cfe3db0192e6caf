package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumnOrThrow
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

/**
 * Makes the route points through RoutePoint's cursor constructor, the column indexes looked up once
 * per cursor, as the network has many points. The query must select all the columns.
 */
class FastRoutePointConverter : Converter<RoutePoint> {

    // In the order RoutePoint(cursor, indexes) reads them.
    private val columns = listOf(
        "route_point.latitude", "route_point.longitude", "route_point.elevation", "route_point.zoom", "route_point.id",
        "route_point.route_segment_id"
    )

    override fun fastConvertToList(cursor: Cursor): List<RoutePoint> = cursor.use {
        val indexes = columns.map { cursor.getIndexFromTreespotColumnOrThrow(it) }
        val list = ArrayList<RoutePoint>(cursor.count)
        while (cursor.moveToNext()) list.add(RoutePoint(cursor, indexes))
        list
    }
}
