/*
 * Builds the schema from an asset file unless the stored version is already current, records the
 * outcome in DatabaseManagerMemory and returns the resulting DatabaseState. Interferers of the
 * BEFORE type run first and AFTER ones once the structure exists, each group ordered by sequence
 * and given this creator. saveStructure passes the joined statements to the checker, then runs
 * each statement inside a transaction on the writable database.
 */
package pl.norririo.framework.core_database.databaseCreator

import android.app.Application
import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_database.databaseUtils.transaction
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.state.DatabaseState

class SimpleDatabaseCreator(
    private val databaseConfiguration: DatabaseConfiguration,
    private val treespotDatabaseHelper: TreespotDatabaseHelper,
    private val databaseStructureChecker: DatabaseStructureChecker,
    application: Application
) : DatabaseCreator{

    private val memory = DatabaseManagerMemory(application)

    fun updateStructureFromAssets(
        fileName: String = databaseConfiguration.databaseStructureFile,
        force: Boolean = false
    ): DatabaseState {
        executeInterferers(DatabaseInterferer.Type.BEFORE_STRUCTURE_CREATED)

        // structure for the current version is already saved, nothing to rebuild
        if(!force && memory.isLatestDatabaseStructure(databaseConfiguration.dataBaseName, databaseConfiguration.dataBaseVersion)) {
            executeInterferers(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED)
            val isDataSaved = memory.isDatabaseDataSaved(databaseConfiguration.dataBaseName)
            return DatabaseState(
                structureReady = true,
                dataReady = isDataSaved
            )
        }

        // Reads through DatabaseApplication.application's assets rather than the constructor's
        // application.
        val assetsReader = AssetsReader(DatabaseApplication.application.assets)
        val structure: String = assetsReader.read(fileName)

        val parsingResult = TreespotParser.parseToStructure(structure)

        return when(parsingResult) {
            is DatabaseFetchResult.SctructureFetchSuccess -> {
                // After a rebuild, the data flag is cleared and lastModifiedTime is reset to 0, so
                // the result is structure ready but data not ready.
                saveStructure(parsingResult.structure)
                memory.setDatabaseStructureSaved(databaseConfiguration.dataBaseName, true)
                memory.setDatabaseDataSaved(databaseConfiguration.dataBaseName, false)
                memory.setDatabaseVersion(databaseConfiguration.dataBaseName, databaseConfiguration.dataBaseVersion)
                memory.lastModifiedTime = 0
                executeInterferers(DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED)
                DatabaseState(true, false)
            }
            is DatabaseFetchResult.Error -> {
                // No version is recorded and no AFTER interferers run when parsing fails.
                memory.setDatabaseStructureSaved(databaseConfiguration.dataBaseName, false)
                memory.setDatabaseDataSaved(databaseConfiguration.dataBaseName, false)
                DatabaseState(false, false)
            }
            else -> throw IllegalStateException("Parse result has to be either StructureFetchSuccess or Error")
        }
    }

    private fun executeInterferers(type: DatabaseInterferer.Type) {
        val toExecute = databaseConfiguration.databaseInterferers
            .filter { it.type == type }
            .toMutableList()

        // sortBy is stable, so interferers with equal sequence keep their configuration order.
        if(toExecute.size > 1) toExecute.sortBy { it.sequence }

        toExecute.forEach {
            it.interfer(this)
        }
    }

    override fun saveStructure(structure: List<String>) {
        prepareDatabaseSettings(structure)
        treespotDatabaseHelper.checkIfOnWorkerThread()
        val writableDatabase = treespotDatabaseHelper.writableDatabase
        writableDatabase.transaction {
            structure.forEach { execSQL(it) }
        }
    }

    private fun prepareDatabaseSettings(structure: List<String>) {
        // Joins the statements with no separator, e.g. "CREATE TABLE a(x)" and "CREATE TABLE b(y)"
        // become "CREATE TABLE a(x)CREATE TABLE b(y)". columnExists still splits this on "CREATE
        // TABLE".
        val builtString = structure.fold(StringBuilder(), { builder, string ->
            builder.append(string)
        }).toString()
        databaseStructureChecker.check(builtString)
    }
}
