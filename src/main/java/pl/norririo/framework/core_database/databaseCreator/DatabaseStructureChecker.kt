/*
 * check validates a whole schema string. columnExists takes the last CREATE TABLE block whose
 * unquoted name equals the table and tests whether that block's text contains the column as a
 * substring.
 */
package pl.norririo.framework.core_database.databaseCreator

interface DatabaseStructureChecker {
    fun check(structure: String)

    fun columnExists(structure: String, table: String, column: String): Boolean {
        return structure.replace("create table", "CREATE TABLE", ignoreCase = false)
            .split("CREATE TABLE")
            .lastOrNull { tableQuery ->
                tableQuery.split("(").firstOrNull()?.trim()?.replace("\"", "") == table
            }?.contains(column) ?: false
    }
}
