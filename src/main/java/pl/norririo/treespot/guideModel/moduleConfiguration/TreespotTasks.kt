/*
 * Gives the framework the guide module's service tasks, each paired with an integer that the
 * ServiceTasks consumer interprets.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import kotlin.Pair
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask
import pl.norririo.framework.guide.backgroundTasks.PageImageDownloadTask

object TreespotTasks : ServiceTasks {
    /**
     * The pairs are listed with numbers falling from 100 to 30, so a new task's number decides
     * where it falls in this sequence.
     */
    override fun getTasks(): List<Pair<ServiceTask, Int>> = listOf(
        TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK to 100,
        TreespotTaskConstants.UPDATE_DATABASE_TASK to 80,
        DownloadColorBackgroundTask.DownloadColorTask() to 60,
        TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK to 40,
        PageImageDownloadTask.PageImageTask() to 30
    )
}
