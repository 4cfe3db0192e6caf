/*
 * Builds a query over the route segment tag table, whose id column is the join key for its
 * translations. withAll selects the tag name and then delegates to withTitle. withTitle joins the
 * translation table on that id for the inherited language and selects the title. filterByName
 * applies the caller's function to the name column and passes the resulting option to
 * addFilterOption.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class RouteSegmentTagSqlBuilder: BaseSqlBuilder() {
    override fun getTableName(): String {
        return RouteSegmentTagTable.TABLE_NAME
    }

    override fun idColumn() : String{
        return RouteSegmentTagTable.Columns.ID
    }

    fun withAll(): RouteSegmentTagSqlBuilder {
        columns.add(RouteSegmentTagTable.Columns.NAME)
        withTitle()
        return this
    }
    
    fun filterByName(filterFun: (String) -> FilterOption): RouteSegmentTagSqlBuilder {
        addFilterOption(filterFun(RouteSegmentTagTable.Columns.NAME))
        return this
    }

    /**
     * Uses idColumn() as the join key, so the join follows the same id column the builder reports.
     */
    fun withTitle(): RouteSegmentTagSqlBuilder {
        joins.add(
            InnerJoin(
                RouteSegmentTagTable.Translation.TRANSLATION_TABLE_NAME,
                idColumn(),
                RouteSegmentTagTable.Translation.ROUTE_SEGMENT_TAG_ID,
                Where.SimpleWhere("${RouteSegmentTagTable.Translation.LANG} = ?", language)
            )
        )

        columns.add(RouteSegmentTagTable.Translation.TITLE)
        return this
    }
}
