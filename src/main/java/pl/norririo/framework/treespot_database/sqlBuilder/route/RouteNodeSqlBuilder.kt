package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder

/**
 * Queries the nodes of the route graph: the points where segments meet.
 */
class RouteNodeSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "route_node"

    override fun idColumn() = "route_node.id"

    fun withAll() = this.also {
        columns.add("route_node.latitude")
        columns.add("route_node.longitude")
        columns.add("route_node.elevation")
    }
}
