/*
 * Registers this feature's settings dependencies with Koin: a push-subscription helper and six
 * view models for database and offline-content settings. Inside the Module receiver, the factory
 * and viewModel blocks add definitions to that module, and each block runs only when its type is
 * requested. The five offline view models share one wiring pattern: each gets a content provider,
 * the SynchronizationPreferences and ServiceTaskProvider resolved from Koin, and the shared
 * TaskEmitter.BackgroundTaskEmitter object.
 */
package pl.norririo.treespot.featureSettings

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import android.content.Context
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.OfflinePhotoDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.AmistadOfflineMapDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.AudioDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.PanoramaDataProvider
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.token.PushTokenMemory
import pl.norririo.treespot.featureSettings.viewModels.OfflineAudioViewModel
import pl.norririo.treespot.featureSettings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.featureSettings.viewModels.OfflinePanoramasViewModel
import pl.norririo.treespot.featureSettings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.featureSettings.viewModels.OfflineQuestsViewModel

internal object SettingsModuleDefinition : ModuleDefinition {
    override fun Module.load() {
        // A factory builds a new SubscribeHelper on every request. PushManager and PushTokenMemory
        // must already be defined in a loaded module, or resolution throws.
        factory {
            val pushManager = get<PushManager>()
            val token = get<PushTokenMemory>()
            SubscribeHelper(pushManager, token)
        }
        viewModel {
            // The type annotation passes BackgroundTaskEmitter in as a TaskServiceObserver. It is
            // the same object the offline view models receive as their task service.
            val observer: TaskServiceObserver = TaskEmitter.BackgroundTaskEmitter
            // The networking, updateTime and serviceProvider arguments are resolved by their
            // parameter types, so each type needs exactly one unqualified definition.
            SettingsDatabaseViewModel(
                taskService = observer,
                networking = get(),
                updateTime = get(),
                serviceProvider = get()
            )
        }
        viewModel {
            // Reads the application object statically, so the application must be set up before
            // this view model is created.
            val taskService: Context = TreespotApplication.application
            val amistadServices = SettingsModule.photoProviders
            OfflinePhotosViewModel(
                OfflinePhotoDataProvider(taskService, amistadServices),
                get<SynchronizationPreferences>(),
                get<ServiceTaskProvider>(),
                TaskEmitter.BackgroundTaskEmitter
            )
        }
        viewModel {
            // This provider is built directly rather than resolved from Koin, so each view model
            // instance gets its own provider. The panorama and map providers below are built the
            // same way.
            val audioProvider = AudioDataProvider()
            OfflineAudioViewModel(
                audioDataProvider = audioProvider,
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskService = TaskEmitter.BackgroundTaskEmitter
            )
        }
        viewModel {
            val audioProvider = PanoramaDataProvider()
            OfflinePanoramasViewModel(
                offlineDataProvider = audioProvider,
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskService = TaskEmitter.BackgroundTaskEmitter
            )
        }
        viewModel {
            val audioProvider = AmistadOfflineMapDataProvider()
            OfflineMapViewModel(
                offlineDataProvider = audioProvider,
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskService = TaskEmitter.BackgroundTaskEmitter
            )
        }

        viewModel {
            // Resolved under the "quest" qualifier, so Koin throws when this view model is created
            // unless an OfflineDataProvider is registered with that name.
            val audioProvider = get<OfflineDataProvider>(named("quest"))
            OfflineQuestsViewModel(
                offlineDataProvider = audioProvider,
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskService = TaskEmitter.BackgroundTaskEmitter
            )
        }
    }
}
