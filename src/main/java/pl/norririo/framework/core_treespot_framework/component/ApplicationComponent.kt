/*
 * Defines a contract for a component that joins application startup: it supplies dependency
 * modules and optional hooks for database setup, start tasks, global listeners, a service task
 * provider and background tasks.
 */
package pl.norririo.framework.core_treespot_framework.component

import android.app.Application
import android.os.Bundle

import kotlinx.coroutines.CoroutineScope

import org.koin.core.module.Module

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider

/**
 * Every member except modules has an empty default, so implementations override only the hooks
 * they need.
 */
interface ApplicationComponent {
    val modules: List<Module>
    fun onDatabaseManagerCreation(
        application: Application,
        url: String,
    ) {}
    /**
     * This hook is suspending, so callers must invoke it from a coroutine or another suspend
     * function.
     */
    suspend fun onDatabaseCreation() {}
    fun initStartTasks(bundle: Bundle) {}
    fun initializeGlobalListeners(scope: CoroutineScope) {}
    /**
     * Null by default, meaning the component contributes no service task provider.
     */
    fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider? { return null }
    /**
     * An empty list by default, so the component adds no background tasks for the given extras.
     */
    fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        return emptyList()
    }
}
