package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * What a trip's segments are drawn with: one row per segment of a trip, with the trip's colour
 * param ([colorParamId]) and its category's css class (the line type).
 */
class DrawIngredientsSqlBuilder(
    private val colorParamId: Int = DatabaseApplication.routerSettings.segmentColorParamId
) : BaseSqlBuilder() {

    override fun getTableName() = "trip_has_route_segment"

    override fun idColumn() = "trip_has_route_segment.route_segment_id"

    inner class IntParam {
        fun withAll() {
            columns.add("item_has_item_param_int.item_param_id")
            columns.add("item_has_item_param_int.value")
        }
    }

    /**
     * Joins the colour param of each trip; trips without it are left out.
     */
    fun withIntParam(func: (IntParam) -> Unit) = this.also {
        joins.add(
            InnerJoin(
                "item_has_item_param_int",
                "trip_has_route_segment.trip_id",
                "item_has_item_param_int.item_id",
                Where.SimpleWhere("item_has_item_param_int.item_param_id = ?", colorParamId)
            )
        )
        columns.add("trip_has_route_segment.trip_id")
        func(IntParam())
    }

    fun withCategoryCssClass() = this.also {
        if (GuideApplicationDatabaseSettings.cssClassEnabled) {
            joins.add(InnerJoin("item", "trip_has_route_segment.trip_id", "item.id"))
            joins.add(LeftOuterJoin("item_category", "item.category_id", "item_category.id"))
            columns.add("item_category.css_class")
        }
    }

    fun filterByTripId(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("trip_has_route_segment.trip_id", func)
    }
}
