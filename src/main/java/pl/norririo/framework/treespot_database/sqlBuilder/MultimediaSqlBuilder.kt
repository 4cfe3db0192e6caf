/*
 * Assembles an SQL query over multimedia in the same chained style as CategorySqlBuilder, adding
 * columns, joins, filters and sorts to inherited BaseSqlBuilder state. The data and role columns
 * and the translated title are added only when GuideApplicationDatabaseSettings reports them
 * present.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class MultimediaSqlBuilder : BaseSqlBuilder() {

    override fun getTableName(): String {
        return "multimedia"
    }

    override fun idColumn(): String {
        return "multimedia.id"
    }

    fun withAuthor(): MultimediaSqlBuilder {
        columns.add("multimedia.author")
        return this
    }

    fun withData(): MultimediaSqlBuilder {
        if (GuideApplicationDatabaseSettings.multimediaDataEnabled) {
            columns.add("multimedia.data")
        }
        return this
    }

    fun withType(): MultimediaSqlBuilder {
        columns.add("multimedia.type")
        return this
    }

    fun withRole(): MultimediaSqlBuilder {
        if (GuideApplicationDatabaseSettings.multimediaRoleEnabled) {
            columns.add("multimedia.role")
        }
        return this
    }

    fun withItemId(): MultimediaSqlBuilder {
        columns.add("multimedia.item_id")
        return this
    }

    /**
     * A left outer join keeps multimedia without a translation in the current language, whose
     * title then comes back as null; when the translation table is absent neither the join nor the
     * column is added.
     */
    fun withTitle(): MultimediaSqlBuilder {
        if (GuideApplicationDatabaseSettings.multimediaTranslationEnabled) {
            joins.add(
                    LeftOuterJoin(
                            joinTableName = "multimedia_translation",
                            on1 = "multimedia.id",
                            on2 = MultimediaTable.Translation.MULTIMEDIA_ID,
                            where = Where.SimpleWhere("${MultimediaTable.Translation.LANG} = ?", language)
                    )
            )
            columns.add(MultimediaTable.Translation.TITLE)
        }
        return this
    }

    fun filterByItemId(func: (String) -> FilterOption): MultimediaSqlBuilder {
        filterCreator.addToFilter("multimedia.item_id", func)
        return this
    }

    fun filterByType(func: (String) -> FilterOption): MultimediaSqlBuilder {
        filterCreator.addToFilter("multimedia.type", func)
        return this
    }

    fun filterByRole(func: (String) -> FilterOption): MultimediaSqlBuilder {
        filterCreator.addToFilter("multimedia.role", func)
        return this
    }

    /**
     * Hands the column and func together to addToSorter, whereas CategorySqlBuilder calls func
     * itself.
     */
    fun sortByOrdinary(func: (String) -> SortOption): MultimediaSqlBuilder {
        sortCreator.addToSorter("multimedia.ordinary", func)
        return this
    }
}
