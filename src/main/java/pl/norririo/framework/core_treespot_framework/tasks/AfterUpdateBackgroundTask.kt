/*
 * Runs the base background task only when the injected database manager reports that an update
 * happened; otherwise execute returns without doing anything.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager

abstract class AfterUpdateBackgroundTask(
    val databaseManager: AbstractDatabaseManager,
    serviceTask: ServiceTask,
    breakExecutionIfFails: Boolean = false,
    canBeCancelled: Boolean = true,
    showOnNotification: Boolean = true,
    needsInternetConnection: Boolean = false
) : BackgroundTask(serviceTask, breakExecutionIfFails, canBeCancelled, showOnNotification, needsInternetConnection) {

    override suspend fun execute(
        taskStateReceiver: (state: TaskState) -> Unit,
        errorReceiver: (error: TaskServiceState.ERROR) -> Unit
    ) {
        // The flag is read once per call, and when it is false neither receiver is called here, so
        // callers get no state or error for the skipped run.
        if (databaseManager.wasUpdated) super.execute(taskStateReceiver, errorReceiver)
    }
}
