package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption

/**
 * Queries the points of the route segments' geometry.
 */
class RoutePointSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "route_point"

    override fun idColumn() = "route_point.id"

    /**
     * Selects the columns in the order RoutePoint reads them, ordered segment by segment along
     * each one, so chunks read with limit and offset follow on.
     */
    fun withAll() = this.also {
        columns.add("route_point.latitude")
        columns.add("route_point.longitude")
        columns.add("route_point.elevation")
        columns.add("route_point.zoom")
        columns.add("route_point.route_segment_id")
        sortCreator.addToSorter(SortOption.ASC("route_point.route_segment_id"))
        sortCreator.addToSorter(SortOption.ASC("route_point.sequence"))
    }

    fun filterBySegmentId(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("route_point.route_segment_id", func)
    }
}
