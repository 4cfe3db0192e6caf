package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

/**
 * A condition with `?` placeholders; args bind to them in order.
 */
sealed class Where(val sql: String, val args: List<Any>) {

    class SimpleWhere(sql: String, vararg args: Any) : Where(sql, args.toList())
}

/**
 * Joins joinTableName (which may carry an alias: "table as alias") on on1 = on2. A where, when
 * given, is added to the ON condition, so for an outer join it narrows the joined rows rather than
 * the result.
 */
sealed class Join(
    private val type: String,
    val joinTableName: String,
    val on1: String,
    val on2: String,
    val where: Where?
) {
    val sql: String
        get() = "$type JOIN $joinTableName ON $on1 = $on2" + (where?.let { " AND (${it.sql})" } ?: "")

    val args: List<Any>
        get() = where?.args ?: emptyList()
}

class InnerJoin(joinTableName: String, on1: String, on2: String, where: Where? = null) :
    Join("INNER", joinTableName, on1, on2, where)

class LeftOuterJoin(joinTableName: String, on1: String, on2: String, where: Where? = null) :
    Join("LEFT OUTER", joinTableName, on1, on2, where)
