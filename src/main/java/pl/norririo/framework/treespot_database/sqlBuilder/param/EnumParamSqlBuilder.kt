/*
 * Builds a query over item_has_item_param_int, selecting an integer parameter value per item and,
 * optionally, its translated name. withName joins item_param_enum_translation by matching its
 * item_param_enum_id against the stored value, so the integer value serves as an enum id. That
 * join is limited by the inherited language. The filters narrow rows by item id or by parameter
 * id.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class EnumParamSqlBuilder : BaseSqlBuilder() {
    override fun getTableName(): String {
        return "item_has_item_param_int"
    }

    override fun idColumn(): String = "item_has_item_param_int.item_param_id"

    fun withValue(): EnumParamSqlBuilder {
        columns.add("item_has_item_param_int.value")
        return this
    }

    fun withName(): EnumParamSqlBuilder {
        columns.add("item_param_enum_translation.name")
        tables.add("item_param_enum_translation")
        // Unlike the other language conditions in these builders, the lang column here goes
        // through removeTableName before the placeholder is appended.
        joins.add(
            LeftOuterJoin(
                "item_param_enum_translation",
                "item_param_enum_translation.item_param_enum_id",
                "item_has_item_param_int.value",
                Where.SimpleWhere("${"item_param_enum_translation.lang".removeTableName()} = ?", language)
            )
        )
        return this
    }

    fun withParamId(): EnumParamSqlBuilder {
        columns.add("item_has_item_param_int.item_param_id")
        return this
    }

    fun filterByItemId(func: (String) -> FilterOption): EnumParamSqlBuilder {
        filterCreator.addToFilter("item_has_item_param_int.item_id", func)
        return this
    }

    fun filterByParamId(func: (String) -> FilterOption): EnumParamSqlBuilder {
        filterCreator.addToFilter("item_has_item_param_int.item_param_id", func)
        return this
    }

}
