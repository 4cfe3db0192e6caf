package pl.norririo.framework.core_treespot_framework.configuration

import android.app.Application
import androidx.annotation.StringRes
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.imageManager.ImageManager
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * Base of the guide applications, whose park api is at [baseUrl]. Its start: the framework learns
 * the application and its settings, Koin starts with [initKoin], the database managers are set up
 * ([initializeDatabaseMangers]) and the databases are created off the main thread
 * ([createDatabases]; [databasesCreation] tells when they are ready).
 */
abstract class TreespotApplication(baseUrl: String) : Application() {

    init {
        Companion.baseUrl = baseUrl
    }

    abstract val currentControlledRouter: ControlledRouter
    abstract val appSettings: AbstractApplicationSettings
    abstract val appFileSettings: FileSettings

    /**
     * The guide database, built and first filled from the assets and then updated from the park api.
     */
    open val databaseConfigurations: List<DatabaseConfiguration>
        get() = listOf(
            DatabaseConfiguration(
                dataBaseName = "guide.db",
                dataBaseVersion = 1,
                databaseStructureFile = "guide_structure.json",
                databaseDataFile = "guide_database.json",
                databaseUpdateTimeFile = "update_time.json",
                apiBaseAddress = Companion.baseUrl
            )
        )

    override fun onCreate() {
        super.onCreate()
        application = this
        Core.appContext = this
        DatabaseApplication.application = this
        DatabaseApplication.settings = appSettings.databaseSettings
        DatabaseApplication.routerSettings = appSettings.routerSettings

        // A process hosts one application, but a test host makes a new one for each test.
        stopKoin()
        startKoin {
            androidContext(this@TreespotApplication)
            modules(initKoin())
        }
        currentControlledRouter.initListeners()

        initializeDatabaseMangers()
        databasesCreation = GlobalScope.launch(DispatcherProvider.IO) { createDatabases() }
    }

    open fun initKoin(): List<Module> = listOf(CoreTreespotModule())

    open fun initializeDatabaseMangers() {
        TreespotDatabaseManager.initialize(DatabaseManagerInitializator(this, databaseConfigurations))
    }

    /**
     * Runs on the IO dispatcher; the databases are ready (built and filled) when it returns.
     */
    open suspend fun createDatabases() {
        TreespotDatabaseManager.createDatabase()
    }

    companion object {
        lateinit var application: TreespotApplication
            private set

        /**
         * The creation of the databases the application started; done when they are ready.
         */
        lateinit var databasesCreation: Job
            private set

        /**
         * Address of the park api; the media addresses (UrlProvider) follow it.
         */
        var baseUrl: String = ""
            set(value) {
                field = value
                UrlProvider.baseUrl = value
            }

        val settings: AbstractApplicationSettings get() = application.appSettings

        val fileSettings: FileSettings get() = application.appFileSettings

        val controlledRouter: ControlledRouter get() = application.currentControlledRouter

        val imageManager: ImageManager by lazy { ImageManager(settings.placeHolderDrawable) }

        fun getString(@StringRes resId: Int): String = application.getString(resId)
    }
}
