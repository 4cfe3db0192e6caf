/*
 * Registers the weather feature as an application component that contributes only its Koin module.
 * It has no service task provider and no background tasks, and it does nothing at start.
 */
package pl.norririo.treespot.featureWeather.moduleConfiguration

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

object WeatherComponent : ApplicationComponent {

    /**
     * Built once, so modules always holds the same module instances.
     */
    override val modules: List<Module> = listOf(WeatherModule())

    /**
     * Returning null means this feature adds no synchronization service task, whatever the
     * preferences.
     */
    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider? {
        return null
    }

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        return emptyList()
    }

    /**
     * Empty, so the bundle is ignored and nothing runs at start.
     */
    override fun initStartTasks(bundle: Bundle) {
    }
}
