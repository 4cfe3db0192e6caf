/*
 * Keeps one controlled database for the stored group id, opens it lazily, and refreshes it from a
 * remote API. initialize must run first, because it sets the application and the configurations
 * and picks the configuration that matches the group id in memory, and later calls depend on that.
 * updateFromApi fetches a remote update time and lets the subclass decide in compareTime whether
 * to download. When it downloads, it saves the data through Saver and then records completion in
 * memory and in the database state. Progress goes to the task callback and is sent as
 * DatabaseEvent values, which the observe flows turn into Boolean streams.
 */
package pl.norririo.framework.core_database.databaseManager

import android.app.Application
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import pl.norririo.framework.core.configuration.ModulesInitializator
import pl.norririo.framework.core.extensions.executeAsResponseModel
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseCreator.DatabaseStructureChecker
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updater.TreespotDatabaseUpdater
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_database.updater.save.Saver
import pl.norririo.library.mvvm.architecture.flow.EventChannel
import pl.norririo.library.state.ResponseModel
import pl.norririo.library.state.ResponseModel.Failure
import pl.norririo.library.state.ResponseModel.InProgress
import pl.norririo.library.state.ResponseModel.Success
import retrofit2.Call
import retrofit2.Retrofit

abstract class AbstractDatabaseManager(
    protected val coroutineScope: CoroutineScope,
    private val databaseStructureChecker: DatabaseStructureChecker
) : ModulesInitializator<DatabaseManagerInitializator> {
    private var nullableCurrentDatabase: ControlledDatabase? = null
    lateinit var application: Application
    var wasUpdated: Boolean = false
    /**
     * The first database built is cached, either here on first read or by createDatabase, and
     * later reads return that same instance.
     */
    val currentDatabase: ControlledDatabase @JvmName("currentDatabase") get() = nullableCurrentDatabase ?: prepareDatabase(foundDatabase, databaseStructureChecker).also {
        nullableCurrentDatabase = it
    }
    @get:JvmName("memory")
    val memory: DatabaseManagerMemory by lazy { DatabaseManagerMemory(application) }
    fun getCurrentDatabase() = currentDatabase
    fun getMemory() = memory
    private val eventsChannel = EventChannel<DatabaseEvent>()
    val eventsFlow: Flow<DatabaseEvent> = eventsChannel.asFlow()
    /**
     * Emits true for each UpdateFinished event.
     */
    val observeDatabaseUpdate = eventsFlow.filter { it == DatabaseEvent.UpdateFinished }.map { true }
    /**
     * Also emits on UpdateNotNeeded, so listeners go on whether or not a download happened.
     */
    val observeDatabaseReady = eventsFlow
        .filter { it == DatabaseEvent.UpdateFinished || it == DatabaseEvent.UpdateNotNeeded }
        .map { true }
    lateinit var configurations: List<DatabaseConfiguration>
    private lateinit var foundDatabase: DatabaseConfiguration
    /**
     * Indexes by group id minus one, so configurations must be ordered by group id starting at 1,
     * as with group 2 mapping to index 1. The value is computed once, so later group switches do
     * not change it.
     */
    val baseUrl by lazy {
        configurations[memory.currentGroupId - 1].apiBaseAddress
    }
    override fun initialize(initializator: DatabaseManagerInitializator): AbstractDatabaseManager {
        application = initializator.app
        configurations = initializator.databaseConfigurations
        // Fails fast if no configuration matches the stored group id, since foundDatabase would
        // otherwise stay uninitialized.
        foundDatabase = configurations.firstOrNull { it.groupdId == memory.currentGroupId }
            ?: throw RuntimeException("Inconsistent in database configurations (check DatabaseConfiguration list from TreespotApplication)")
        return this
    }

    fun createDatabase() {
        nullableCurrentDatabase = prepareDatabase(foundDatabase, databaseStructureChecker)
        // The event is sent from a coroutine, so it may arrive after createDatabase has returned.
        coroutineScope.launch { eventsChannel.sendEvent(DatabaseEvent.DatabasePopulated) }
    }

    fun getLastUpdateTime() = memory.lastModifiedTime
    /**
     * Only the stored id changes here; foundDatabase keeps its value until initialize runs again.
     */
    fun switchDatabaseGroup(groupId: Int) {
        memory.currentGroupId = groupId
    }

    private fun changeName(dataBaseName: String, suffix: String): String {
        // For example, "trees.db" with suffix "1" gives "trees1.db", and "trees" also gives
        // "trees1.db".
        return (if (dataBaseName.endsWith(".db")) dataBaseName.replace(".db", "") else dataBaseName) + suffix + ".db"
    }

    // The database is opened under its configured name with the "1" suffix.
    private fun prepareDatabase(
        foundDatabase: DatabaseConfiguration,
        databaseStructureChecker: DatabaseStructureChecker,
    ): ControlledDatabase {
        return createDatabase(
            foundDatabase.copy(dataBaseName = changeName(foundDatabase.dataBaseName, "1")),
            databaseStructureChecker,
        )
    }

    private fun createDatabase(
        foundConfiguration: DatabaseConfiguration,
        databaseStructureChecker: DatabaseStructureChecker,
    ): ControlledDatabase {
        return ControlledDatabase(
            foundConfiguration,
            this,
            databaseStructureChecker,
            application,
        )
    }

    fun updateFromApi(
        taskReceiver: (TaskState) -> Unit,
        retrofit: Retrofit,
    ): Boolean {
        coroutineScope.launch { eventsChannel.sendEvent(DatabaseEvent.UpdateStarted) }
        taskReceiver(TreespotDatabaseUpdater.updateCheckTask)
        val saver = Saver(currentDatabase)
        // InProgress makes the method return false without sending any finishing event, and
        // Failure rethrows to the caller.
        val lastUpdateTime = fetchUpdateTime(retrofit).executeAsResponseModel().run {
            when (this) {
                is Success -> data
                is InProgress -> return false
                is Failure -> throw error
            }
        }
        // true is returned once a download was attempted, including when fetchData yields
        // InProgress and nothing is saved.
        return if (compareTime(lastUpdateTime)) {
            taskReceiver(TreespotDatabaseUpdater.downloadTask)
            when (val prepareForDownload = fetchData(retrofit)) {
                is Success -> {
                    // Data is saved before the update time, so if saveData throws, the old time
                    // stays stored and the next call compares against it again.
                    saver.saveData(prepareForDownload.data, true, taskReceiver)
                    saveUpdateTime(lastUpdateTime)
                    setCompletedState()
                    notifyDatabaseUpdated()
                    // UpdateFinished is sent only after memory and the database state are marked
                    // complete.
                    coroutineScope.launch { eventsChannel.sendEvent(DatabaseEvent.UpdateFinished) }
                }

                is InProgress -> {}
                is Failure -> throw prepareForDownload.error
            }
            true
        } else {
            taskReceiver(TreespotDatabaseUpdater.updateNotNeededTask)
            coroutineScope.launch { eventsChannel.sendEvent(DatabaseEvent.UpdateNotNeeded) }
            false
        }
    }

    abstract fun notifyDatabaseUpdated()
    abstract fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel>
    @Throws(IOException::class)
    abstract fun fetchData(retrofit: Retrofit): ResponseModel<List<UpdateModel>>
    abstract fun saveUpdateTime(timeModel: UpdateTimeModel)
    abstract fun compareTime(timeModel: UpdateTimeModel): Boolean

    private fun setCompletedState() {
        // Both flags are keyed by the suffixed name of the open database, not by the plain
        // configured name.
        memory.setDatabaseDataSaved(currentDatabase.databaseConfiguration.dataBaseName, true)
        memory.setDatabaseStructureSaved(currentDatabase.databaseConfiguration.dataBaseName, true)
        currentDatabase.setDatabaseState(TreespotDatabaseUpdater.successState)
        wasUpdated = true
    }

}
