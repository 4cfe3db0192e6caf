/*
 * Turns route_node rows into RouteNode entities with a position and an elevation. Any field whose
 * index is -1 stays as created.
 */
package pl.norririo.framework.guide.converters.router

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

class RouteNodeConverter : ConverterImpl<RouteNode>() {

    override val columns: List<String> = listOf("route_node.latitude", "route_node.longitude", "route_node.elevation")

    override fun createInstance(id: Int) = RouteNode(id = id)

    override fun convert(cursor: Cursor, entity: RouteNode): Int {
        // A position needs both coordinates. If either column is not selected, the node keeps the
        // position it was created with.
        if (indexes[0] != -1 && indexes[1] != -1) {
            entity.position = LatLng.create(cursor.getDouble(indexes[0]), cursor.getDouble(indexes[1]))
        }
        indexes[2].takeIf { it != -1 }?.let { entity.elevation = cursor.getDouble(it) }
        return 3
    }
}
