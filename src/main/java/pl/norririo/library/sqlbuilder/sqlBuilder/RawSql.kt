package pl.norririo.library.sqlbuilder.sqlBuilder

/**
 * A built query: sql with `?` placeholders and args bound to them in order.
 */
data class RawSql(val sql: String, val args: List<String>) {

    /**
     * The args in the form SQLiteDatabase.rawQuery takes them.
     */
    val array: Array<String>
        get() = args.toTypedArray()
}
