package pl.norririo.framework.core_database.databaseCreator

interface DatabaseCreator {
    /**
     * Executes the SQL statements of a structure, in order.
     */
    fun saveStructure(structure: List<String>)
}
