package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * Queries the planner: the ids of the items the user keeps, by list type (PlannerType.text).
 */
class PlannerSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "planner"

    override fun idColumn() = "planner.id"

    fun withType() = this.also {
        columns.add("planner.type")
    }

    fun filterByType(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("planner.type", func)
    }
}
