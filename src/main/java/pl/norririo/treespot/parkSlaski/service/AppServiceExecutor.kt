package pl.norririo.treespot.parkSlaski.service

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * Hands the tasks a bundle names (with their weights) to BackgroundTaskService.
 */
class AppServiceExecutor : BackgroundTaskExecutor {
    override fun execute(bundle: Bundle) {
        BackgroundTaskService.execute(TreespotApplication.application, bundle)
    }
}
