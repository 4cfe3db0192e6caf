/*
 * Connects the quest feature to the application's component system and also serves as an
 * androidx.startup Initializer. create registers the component and stores the context that
 * initStartTasks later needs to load quest assets, so create must run first. The component also
 * supplies the quest database configuration, service and background tasks, and Koin modules. It
 * registers a listener that downloads quest state whenever the user signs in.
 */
package pl.norririo.treespot.featureQuest.moduleConfiguration

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.startup.Initializer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.QuestTaskProvider
import pl.norririo.framework.treespot_quest_framework.initializator.QuestApplication
import pl.norririo.framework.treespot_quest_framework.initializator.QuestInitializator
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.featureQuest.questState.QuestStateDownloadService

class QuestComponent : ApplicationComponent, KoinComponent, Initializer<Unit> {

    /**
     * This is set only in create, and reading it before create throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    override fun create(context: Context) {
        ApplicationComponents.registerComponent(this)
        appContext = context
    }

    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): CoreTreespotServiceTaskProvider =
        QuestSerivceTaskProvider(preferences)

    /**
     * The list is built on first access and then cached, so questModules runs at most once per
     * instance.
     */
    override val modules: List<Module> by lazy { questModules() }

    override suspend fun onDatabaseCreation() {
        QuestDatabaseManager.createDatabase()
    }

    override fun onDatabaseManagerCreation(application: Application, url: String) {
        val interferers = mutableListOf<DatabaseInterferer>(QuestPlayInterferer)
        // The version and the file names are fixed here, while dbName comes from the url the
        // caller passes in.
        val configuration = DatabaseConfiguration(
            version = 5,
            databaseFileName = "quest_treespot.db",
            structureFileName = "quest_structure.json",
            queriesDatabaseFileName = "quest_database.json",
            dbName = url, interferers = interferers,
            preferencesName = "quest_database_manager_preferences"
        )

        // The configuration is wrapped in a single-element list, so QuestApplication is
        // initialized with this one database configuration.
        QuestApplication.initialize(
            QuestInitializator(
                application, listOf(configuration)
            )
        )
    }

    override fun initStartTasks(bundle: Bundle) {
        QuestAssetsReader.load(appContext, File("quest_resources"))
    }

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        val provider = QuestTaskProvider()
        // Joins the provider's standing tasks, a media download task built from extras and a quest
        // sending task built from the same extras into one list.
        return provider.tasks + provider.getDownloadMediaForSingleQuest(extras) + SendQuestsTask(extras)
    }

    /**
     * The list is empty, so the startup library runs this initializer without waiting for any
     * other initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = arrayListOf()

    override fun initializeGlobalListeners(scope: CoroutineScope) {
        super.initializeGlobalListeners(scope)
        val userAccount = getKoin().get<UserAccount<*>>()
        // observeForever has no lifecycle owner, so this observer stays registered for as long as
        // the LiveData lives. Each emission launches a new coroutine in the given scope.
        userAccount.userSessionLiveData.observeForever {
            scope.launch {
                // Only a signed-in session starts a download, and other session states do nothing.
                if (it is UserSession.OnSignedIn) {
                    downloadPoints()
                }
            }
        }
    }

    private suspend fun downloadPoints() {
        getKoin().get<QuestStateDownloadService>().execute()
    }


}
