package pl.norririo.framework.core_database.main

/**
 * One database of a group: its file, version, the assets it is built and filled from and the api
 * it is updated from. Raising [dataBaseVersion] rebuilds the structure (and reloads the data) at
 * the next start.
 *
 * @param databaseStructureFile asset with the JSON array of SQL statements of the structure
 * @param databaseDataFile asset with the initial data, a JSON list of update models (as the api
 * sends them); null when the database is only filled from the api
 * @param databaseUpdateTimeFile asset with the update times the initial data was taken at
 * @param groupdId the group of databases this one belongs to, starting at 1
 * @param preferencesName the preferences name the app gives this database (the managers share one memory)
 */
data class DatabaseConfiguration(
    val dataBaseName: String,
    val dataBaseVersion: Int,
    val databaseStructureFile: String,
    val databaseDataFile: String? = null,
    val databaseUpdateTimeFile: String? = null,
    val databaseInterferers: List<DatabaseInterferer> = emptyList(),
    val groupdId: Int = 1,
    val apiBaseAddress: String = "",
    val preferencesName: String = "DATABASE_MANAGER_MEMORY",
) {
    /**
     * The form the quest database is configured with: [dbName] is the address of its api.
     */
    constructor(
        version: Int,
        databaseFileName: String,
        structureFileName: String,
        queriesDatabaseFileName: String,
        dbName: String,
        interferers: List<DatabaseInterferer>,
        preferencesName: String,
    ) : this(
        dataBaseName = databaseFileName,
        dataBaseVersion = version,
        databaseStructureFile = structureFileName,
        databaseDataFile = queriesDatabaseFileName,
        // one asset holds the times all the shipped data was taken at
        databaseUpdateTimeFile = "update_time.json",
        databaseInterferers = interferers,
        apiBaseAddress = dbName,
        preferencesName = preferencesName,
    )
}
