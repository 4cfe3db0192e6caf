package pl.norririo.library.sqlbuilder.filter.Options

import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * One condition of a WHERE clause; values are bound as args, never written into sql.
 */
open class FilterOption(val sql: String, val args: List<Any>) {

    class EQ(column: String, value: Any) : FilterOption("$column = ?", listOf(value))

    /**
     * Like any SQL comparison, rows where column is NULL do not pass.
     */
    class NEQ(column: String, value: Any) : FilterOption("$column != ?", listOf(value))

    class ISNULL(column: String) : FilterOption("$column IS NULL", emptyList())

    fun addOr(option: FilterOption) = FilterOption("($sql OR ${option.sql})", args + option.args)

    fun addAnd(option: FilterOption) = FilterOption("($sql AND ${option.sql})", args + option.args)

    fun toWhere(): Where = Where.SimpleWhere(sql, *args.toTypedArray())
}

fun String.equal(value: Any): FilterOption = FilterOption.EQ(this, value)

fun String.equalTo(value: Any) = equal(value)

fun String.isEqualTo(value: Any) = equal(value)

/**
 * An empty collection gives `IN ()`, which no row passes.
 */
fun String.isIn(values: Collection<Any>) =
    FilterOption("$this IN (${values.joinToString { "?" }})", values.toList())

// item.type holds the name of the item's CategoryType.
val String.isPlace
    get() = equal("PLACE")

val String.isTrip
    get() = equal("TRIP")

/**
 * GPX tracks belong to trips.
 */
fun String.withGpx() = isTrip
