package pl.norririo.framework.guide.router

import android.os.Bundle
import org.koin.android.ext.android.getKoin
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

/**
 * Has the background service build the router (CreateNavigationRouterTask or CreateRouterTask).
 */
object RouterInitializationService {

    /**
     * Asks for the router of the settings' router type, through the application's
     * BackgroundTaskExecutor; with no router type nothing is asked for.
     */
    fun defaultStart() {
        val task = when (TreespotApplication.settings.routerSettings.routerType) {
            RouterType.NAVIGATION -> TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK
            RouterType.GPX -> TreespotTaskConstants.CREATE_BASE_ROUTER_TASK
            else -> return
        }
        TreespotApplication.application.getKoin().get<BackgroundTaskExecutor>().execute(Bundle().apply { putServiceTask(task) })
    }
}
