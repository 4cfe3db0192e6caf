package pl.norririo.framework.core_database.updater

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.updater.state.DatabaseState
import retrofit2.Retrofit

/**
 * The background task that updates [databaseManager]'s database from its api through [retrofit].
 * A failure (no server, bad data) stops the tasks after it, as they work on the updated data.
 */
class TreespotDatabaseUpdater(
    serviceTask: ServiceTask,
    private val databaseManager: AbstractDatabaseManager,
    private val retrofit: Retrofit,
) : BackgroundTask(serviceTask, breakExecutionIfFails = true, needsInternetConnection = true) {

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        databaseManager.updateFromApi(receiver, retrofit)
    }

    companion object {
        val successState = DatabaseState(structureReady = true, dataReady = true)
        val updateCheckTask = TaskState("Sprawdzanie aktualizacji bazy danych", isIndeterminate = true)
        val downloadTask = TaskState("Pobieranie danych", isIndeterminate = true)
        val updateNotNeededTask = TaskState("Baza danych jest aktualna", progress = 100, isDone = true)
    }
}
