package pl.norririo.library.sqlbuilder.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Join
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where
import java.util.Locale

/**
 * Base of every query builder: subclasses add to columns, tables, joins, wheres and the creators,
 * and buildSql assembles them into one SELECT over getTableName() whose values are all bound args.
 * The id column is always selected first. A column, join or group added twice is used once, and a
 * table that is also joined is left out of FROM. Booleans are bound as 1/0, other values by toString().
 */
abstract class SqlBuilder {

    open var language: String = Locale.getDefault().language

    val columns = mutableListOf<String>()
    val tables = mutableListOf<String>()
    val joins = mutableListOf<Join>()
    val wheres = mutableListOf<Where>()
    val filterCreator = FilterCreator()
    val sortCreator = SortCreator()
    val groupCreator = GroupCreator()

    private var distinct = false
    private var limit: Int? = null
    private var offset = 0

    abstract fun getTableName(): String

    abstract fun idColumn(): String

    /**
     * func gets the id column both as receiver and as it: { equalTo(5) } and { EQ(it, 5) } alike.
     */
    open fun filterById(func: String.(String) -> FilterOption): SqlBuilder {
        filterCreator.addToFilter(idColumn()) { it.func(it) }
        return this
    }

    open fun addFilterOption(filterOption: FilterOption): SqlBuilder {
        filterCreator.addToFilter(filterOption)
        return this
    }

    /**
     * Drops the filters and wheres; columns, joins and sorts stay.
     */
    open fun clearFilters(): SqlBuilder {
        filterCreator.options.clear()
        wheres.clear()
        return this
    }

    open fun withLimitAndOffset(limit: Int, offset: Int = 0): SqlBuilder {
        this.limit = limit
        this.offset = offset
        return this
    }

    fun addDistinct(): SqlBuilder {
        distinct = true
        return this
    }

    /**
     * With clear the builder is emptied afterwards (distinct stays), so a kept builder can serve the
     * next query; without it everything added so far stays for the next build.
     */
    fun buildSql(clear: Boolean = true): RawSql {
        val args = mutableListOf<Any>()
        val joinList = joins.distinctBy { it.sql to it.args }
        val joined = joinList.map { it.joinTableName.substringBefore(' ') }
        val from = (listOf(getTableName()) + tables.filter { it.isNotBlank() && it !in joined }).distinct()

        val sql = StringBuilder("SELECT ")
        if (distinct) sql.append("DISTINCT ")
        sql.append((listOf(idColumn()) + columns).distinct().joinToString(", "))
        sql.append(" FROM ").append(from.joinToString(", "))
        joinList.forEach {
            sql.append(' ').append(it.sql)
            args.addAll(it.args)
        }
        val conditions = wheres.map { "(${it.sql})" } + filterCreator.options.map { it.sql }
        if (conditions.isNotEmpty()) sql.append(" WHERE ").append(conditions.joinToString(" AND "))
        wheres.forEach { args.addAll(it.args) }
        filterCreator.options.forEach { args.addAll(it.args) }
        if (groupCreator.columns.isNotEmpty()) sql.append(" GROUP BY ").append(groupCreator.columns.distinct().joinToString(", "))
        if (sortCreator.options.isNotEmpty()) sql.append(" ORDER BY ").append(sortCreator.options.joinToString(", ") { it.sql })
        limit?.let {
            sql.append(" LIMIT ? OFFSET ?")
            args.add(it)
            args.add(offset)
        }

        if (clear) clear()
        return RawSql(sql.toString(), args.map { if (it is Boolean) (if (it) "1" else "0") else it.toString() })
    }

    private fun clear() {
        columns.clear()
        tables.clear()
        joins.clear()
        clearFilters()
        sortCreator.options.clear()
        groupCreator.columns.clear()
        limit = null
        offset = 0
    }

    class FilterCreator {
        val options = mutableListOf<FilterOption>()

        fun addToFilter(option: FilterOption) {
            options.add(option)
        }

        /**
         * func gets the column and gives the condition on it, e.g. { FilterOption.EQ(it, 5) }.
         */
        fun addToFilter(column: String, func: (String) -> FilterOption) = addToFilter(func(column))

        // The date parts are compared as numbers: month 1-12, day 1-31, year e.g. 2021.
        fun addToFilterMonth(column: String, func: (String) -> FilterOption) = addToFilter(func(datePart("%m", column)))

        fun addToFilterDay(column: String, func: (String) -> FilterOption) = addToFilter(func(datePart("%d", column)))

        fun addToFilterYear(column: String, func: (String) -> FilterOption) = addToFilter(func(datePart("%Y", column)))

        private fun datePart(format: String, column: String) = "CAST(strftime('$format', $column) AS INTEGER)"
    }

    class SortCreator {
        val options = mutableListOf<SortOption>()

        fun addToSorter(option: SortOption) {
            options.add(option)
        }

        fun addToSorter(column: String, func: (String) -> SortOption) = addToSorter(func(column))
    }

    class GroupCreator {
        val columns = mutableListOf<String>()

        fun addToGroup(column: String) {
            columns.add(column)
        }
    }
}
