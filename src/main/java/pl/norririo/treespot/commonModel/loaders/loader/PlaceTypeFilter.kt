package pl.norririo.treespot.commonModel.loaders.loader

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.isPlace

/**
 * Keeps the places among the items (filterByType of ItemSqlBuilder).
 */
object PlaceTypeFilter : (String) -> FilterOption {
    override fun invoke(column: String): FilterOption = column.isPlace
}
