/*
 * Fetches one JSON document in a single blocking read and hands the raw text to
 * ColorParamMemory.save; no parsing happens here.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.net.URL
import kotlinx.parcelize.Parcelize
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingColorsTask
import pl.norririo.framework.guide.router.ColorParamMemory

/**
 * Downloads the trails' colour params from the park api (api/route/colors) into ColorParamMemory,
 * where the segment styles of the router are taken from.
 */
class DownloadColorBackgroundTask : BackgroundTask(DownloadColorTask(), needsInternetConnection = true) {

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // One progress state is sent before the read, with no fraction, since there is a single
        // request.
        receiver(downloadingColorsTask)
        // The path is appended with no separator, so baseUrl must end in a slash. readText decodes
        // as UTF-8, and any network error propagates out of doExecute.
        ColorParamMemory.save(URL("${TreespotApplication.baseUrl}api/route/colors").readText())
    }

    @Parcelize
    class DownloadColorTask : ServiceTask {
        override val key: String get() = "downloadColorTask"
        /**
         * Classed as a MAP task; only DATABASE tasks change the settings panel's state.
         */
        override val type: TaskType get() = TaskType.MAP
    }
}
