package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.os.Bundle

/**
 * Hands work to the background service: [bundle] names the service tasks with their weights
 * (putServiceTask).
 */
interface BackgroundTaskExecutor {
    fun execute(bundle: Bundle)
}
