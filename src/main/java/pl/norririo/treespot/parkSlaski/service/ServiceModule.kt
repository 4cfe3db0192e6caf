/*
 * Defines one shared ServiceTaskProvider and a factory for each background task, each named by its
 * task's key, so every lookup builds a new task. BackgroundTaskService asks with getOrNull for
 * each key in its extras, so a key not defined here yields no task.
 */
package pl.norririo.treespot.parkSlaski.service

import android.os.Bundle
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.updater.TreespotDatabaseUpdater
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.CreateNavigationRouterTask
import pl.norririo.framework.guide.backgroundTasks.CreateRouterTask
import pl.norririo.framework.guide.backgroundTasks.DownloadAmistadMapTask
import pl.norririo.framework.guide.backgroundTasks.DownloadAudioTask
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask
import pl.norririo.framework.guide.backgroundTasks.DownloadPanoramaTask
import pl.norririo.framework.guide.backgroundTasks.DownloadPicturesTask
import pl.norririo.framework.guide.backgroundTasks.PageImageDownloadTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.featureSettings.SettingsModule

/**
 * The background service's definitions: the application's ServiceTaskProvider (the guide's tasks
 * and the components' ones) and the guide's background tasks, each named by the key of its
 * ServiceTask, so BackgroundTaskService builds only the tasks its extras ask for.
 */
object ServiceModule {
    /**
     * invoke lets callers write ServiceModule() and get a new Module each time.
     */
    operator fun invoke(): Module = module {
        single {
            // Components that return no provider are left out by mapNotNull.
            ServiceTaskProvider(get(), ApplicationComponents.components.mapNotNull { it.getServiceTaskProvider(get()) })
        }
        factory<BackgroundTask>(named(TreespotTaskConstants.UPDATE_DATABASE_TASK.key)) {
            TreespotDatabaseUpdater(TreespotTaskConstants.UPDATE_DATABASE_TASK, TreespotDatabaseManager, get())
        }
        factory<BackgroundTask>(named(TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK.key)) {
            // currentDatabase is read when the service builds the task, not when the module is
            // made.
            CreateNavigationRouterTask(TreespotDatabaseManager.currentDatabase)
        }
        factory<BackgroundTask>(named(TreespotTaskConstants.CREATE_BASE_ROUTER_TASK.key)) {
            CreateRouterTask(TreespotDatabaseManager.currentDatabase)
        }
        // These factories ignore the parameters the service passes; only the map download below
        // reads its extras.
        factory<BackgroundTask>(named(TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK.key)) { DownloadPanoramaTask() }
        factory<BackgroundTask>(named(TreespotTaskConstants.DOWNLOAD_AUDIO_TASK.key)) { DownloadAudioTask() }
        factory<BackgroundTask>(named(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK.key)) {
            DownloadPicturesTask(SettingsModule.photoProviders)
        }
        // The area to download and its zoom levels come in the extras (DownloadClickHandler).
        factory<BackgroundTask>(named(TreespotTaskConstants.DOWNLOAD_AMISTAD_MAP_TASK.key)) { (extras: Bundle) ->
            DownloadAmistadMapTask(AppConstants.mapTileUrl, extras)
        }
        // The name is the key of a newly built task constant, so it matches whatever key that
        // class defines.
        factory<BackgroundTask>(named(DownloadColorBackgroundTask.DownloadColorTask().key)) { DownloadColorBackgroundTask() }
        factory<BackgroundTask>(named(PageImageDownloadTask.PageImageTask().key)) { PageImageDownloadTask() }
    }
}
