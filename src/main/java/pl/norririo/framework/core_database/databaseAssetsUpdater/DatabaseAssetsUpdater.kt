package pl.norririo.framework.core_database.databaseAssetsUpdater

import android.app.Application
import com.squareup.moshi.Moshi
import pl.norririo.framework.core.read.AssetsReader
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerMemory
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_database.updater.save.Saver
import pl.norririo.framework.core_database.updater.state.DatabaseState

/**
 * Fills a freshly built database with the initial data shipped in the application's assets
 * (DatabaseConfiguration.databaseDataFile, in the form of the api's update), then marks its data
 * ready.
 */
class DatabaseAssetsUpdater(
    private val controlledDatabase: ControlledDatabase,
    private val application: Application
) {
    private val configuration = controlledDatabase.databaseConfiguration

    /**
     * NotNeeded when the data is already there or no data asset is configured; Error when the
     * structure is missing or the asset cannot be read.
     */
    fun update(): UpdateResponse {
        val state = controlledDatabase.currentState
        val dataFile = configuration.databaseDataFile
        if (state.dataReady || dataFile == null) return UpdateResponse.NotNeeded
        if (!state.structureReady) return UpdateResponse.Error(IllegalStateException("No structure of ${configuration.dataBaseName}"))

        val assetsReader = AssetsReader(application.assets)
        val parsed = try {
            TreespotParser.parseIntoUpdateModel(assetsReader.read(dataFile))
        } catch (t: Throwable) {
            DatabaseFetchResult.Error(t)
        }
        return when (parsed) {
            is DatabaseFetchResult.DataFetchSuccess -> try {
                Saver(controlledDatabase).saveData(parsed.data)
                val timeModel = configuration.databaseUpdateTimeFile?.let {
                    Moshi.Builder().build().adapter(UpdateTimeModel::class.java).fromJson(assetsReader.read(it))
                }
                DatabaseManagerMemory(application).setDatabaseDataSaved(configuration.dataBaseName, true)
                controlledDatabase.setDatabaseState(DatabaseState(structureReady = true, dataReady = true))
                UpdateResponse.Success(timeModel)
            } catch (t: Throwable) {
                UpdateResponse.Error(t)
            }
            is DatabaseFetchResult.Error -> UpdateResponse.Error(parsed.throwable)
            is DatabaseFetchResult.SctructureFetchSuccess -> UpdateResponse.Error(IllegalStateException("$dataFile holds no data"))
        }
    }
}
