/*
 * Builds a query over route segment tag values, selecting colour, style and the parent tag id
 * along with a translated title. withTitle joins the value translation table on idColumn() and
 * limits it by a parameter bound to the inherited language. withAll adds the three plain columns
 * first and then calls withTitle, so all four columns end up selected. No filters or sorting are
 * offered.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagValueTable
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class RouteSegmentTagValueSqlBuilder : BaseSqlBuilder() {
    override fun getTableName(): String {
        return RouteSegmentTagValueTable.TABLE_NAME
    }

    override fun idColumn(): String {
        return RouteSegmentTagValueTable.Columns.ID
    }

    fun withAll(): RouteSegmentTagValueSqlBuilder {
        columns.add(RouteSegmentTagValueTable.Columns.COLOR)
        columns.add(RouteSegmentTagValueTable.Columns.ROUTE_SEGMENT_TAG_ID)
        columns.add(RouteSegmentTagValueTable.Columns.STYLE)
        withTitle()
        return this
    }

    fun withTitle(): RouteSegmentTagValueSqlBuilder {
        joins.add(
            InnerJoin(
                RouteSegmentTagValueTable.Translation.TRANSLATION_TABLE_NAME,
                idColumn(),
                RouteSegmentTagValueTable.Translation.ROUTE_SEGMENT_TAG_VALUE_ID,
                Where.SimpleWhere("${RouteSegmentTagValueTable.Translation.LANG} = ?", language)
            )
        )

        columns.add(RouteSegmentTagValueTable.Translation.TITLE)
        return this
    }
}
