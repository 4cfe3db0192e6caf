/*
 * Startup for the app: onCreate sets global identifiers, then registers the feature components and
 * locks the list, then runs the base startup. After that it wires web debugging, crash reporting,
 * app review, push, the map tile URL, the user account, component listeners and search-result
 * serialization. The companion's components list is shared state read by initKoin, createDatabases
 * and initializeDatabaseMangers, so it is assigned before super.onCreate() is called. Background
 * work goes into GlobalScope, so it runs alongside the rest of onCreate and is not bound to any
 * lifecycle.
 */
package pl.norririo.treespot.parkSlaski

import android.webkit.WebView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.LazyThreadSafetyMode
import kotlin.time.minutes
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewUiLibrary.initialization.AppReviewUiModule
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePushFcm.CoroutinePush
import pl.norririo.library.coroutinePushFcm.token.FcmToken
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonModel.screenSearch.SearchResultScreen
import pl.norririo.treespot.featureSettings.SettingsModule
import pl.norririo.treespot.featureUser.TreespotUserConfiguration
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultEvent
import pl.norririo.treespot.guideCommon.search.result.SearchResultLocation
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.settings.SettingsRepository
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.parkSlaski.push.AppPushListener
import pl.norririo.treespot.parkSlaski.service.ServiceModule
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest
import pl.norririo.treespot.savedTrips.SavedRoutesModule
import pl.norririo.treespot.savedTripsDatabase.DatabaseModule
import pl.norririo.treespot.savedTripsRepository.SavedRoutesRepositoryModule
import retrofit2.Retrofit
import org.koin.dsl.module
import pl.norririo.library.audio_utils_library.module.AudioPlayerModule
import pl.norririo.library.navigationViewLibrary.NavigationViewModuleInvoke1
import pl.norririo.library.weatherEngineLibrary.AmistadWeather
import pl.norririo.treespot.componentEvent.EventsModule
import pl.norririo.treespot.componentMap.moduleConfiguration.TrailNetworkMapModuleConfig
import pl.norririo.treespot.featureWeather.moduleConfiguration.WeatherComponent
import pl.norririo.treespot.guideModel.moduleConfiguration.GuideModuleDefinition

/**
 * The same base URL literal is passed here, assigned to TreespotApplication.baseUrl in onCreate
 * and handed to each component in initializeDatabaseMangers, so all three must change together.
 */
class App: TreespotApplication("https://park-guide.example/") {

    override fun onCreate() {
        // These are set first because AppReviewConfiguration below reads Core.APP_ID and
        // Core.APP_VERSION.
        Core.APP_ID = "pl.norririo.treespot.parkSlaski"
        Core.APP_VERSION = "1.0.7"

        // Components must be registered before closeRegistration(), whose result becomes the list
        // that every override below iterates.
        ApplicationComponents.registerComponent(WeatherComponent)
        components = ApplicationComponents.closeRegistration()
        TreespotApplication.baseUrl = "https://park-guide.example/"

        // The base startup runs only after components and baseUrl are set, since the overrides it
        // may call depend on them.
        super.onCreate()
        AmistadWeather.initialize(this, "https://park-guide.example/weather/")

        // Remote WebView inspection is switched on only when isDevelop is true.
        if (isDevelop) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Crash collection is the inverse of the web debugging flag: it is disabled in develop
        // builds and enabled otherwise.
        crashlytics.setCrashlyticsCollectionEnabled(!isDevelop)

        //App review
        val happySessionConfig = HappySessionConfig(2, 2.minutes)
        // The configuration reuses the ID and version assigned at the top of onCreate, plus the
        // develop flag.
        val appReviewConfiguration = AppReviewConfiguration(
            "https://feedback.example:8443/api/",
            Core.APP_ID,
            Core.APP_VERSION,
            isDevelop
        )
        // The factory is built from the happy-session settings, and create() yields the instance
        // used below.
        val appReview = appReviewConfiguration
            .initializeFactory(happySessionConfig)
            .create()
        // applicationStarted is launched in a coroutine so that onCreate does not wait for it.
        GlobalScope.launch {
            appReview.applicationStarted()
        }

        //Push during application lifecycle
        CoroutinePush.initialize(
            get<Retrofit>(),
            AppPushListener(),
            "push/api",
            { resources.configuration.locale }
        )


        GlobalScope.launch {
            // The token result is only checked for failure. Success is ignored, and an error is
            // printed along with its stack trace.
            val push = FcmToken.get()
            val pushManager = get<PushManager>()
            when (push) {
                is FcmToken.Exists -> Unit
                is FcmToken.Error -> {
                    println(push.throwable)
                    push.throwable.printStackTrace()
                }
            }
        }

        //Initialize map tile url value
        GlobalScope.launch(DispatcherProvider.IO) {
            // This runs once for each emission of observeDatabaseReady, and the emitted value is
            // not checked, so every emission re-reads the stored map tile key.
            TreespotDatabaseManager.observeDatabaseReady.collect { ready ->
                val settingsRepository: SettingsRepository by inject(mode = LazyThreadSafetyMode.NONE)
                // The repository is resolved lazily from Koin on first access, here inside the
                // collector, which is after the database reports.
                val mapTileUrl = settingsRepository.getValue(AppConstants.mapTileKey)
                // A missing stored value leaves AppConstants.mapTileUrl at whatever it already
                // held.
                if (mapTileUrl != null) {
                    AppConstants.mapTileUrl = mapTileUrl
                }
            }
        }

        //User account
        UserAccountInitialization(TreespotUserConfiguration()).initialize()

        // Each component receives GlobalScope, so its global listeners live for the whole process.
        components.forEach { component ->
            component.initializeGlobalListeners(GlobalScope)
        }


        // Every concrete SearchResult type that GlobalSearchState may put into a bundle has to be
        // registered here. A type that is not listed fails polymorphic serialization when it is
        // encoded or decoded.
        GlobalSearchState.bundleSerializer.install(
            SerializersModule {
                // The registrations fall into three groups: content results, screen shortcuts and
                // route-panel navigation results.
                polymorphic(SearchResult::class) {
                    subclass(SearchResultTrip::class)
                    subclass(SearchResultArticle::class)
                    subclass(SearchResultPlace::class)
                    subclass(SearchResultEvent::class)
                    subclass(SearchResultQuest::class)
                    subclass(SearchResultLocation::class)
                    subclass(DefaultSearchResult.Id::class)

                    subclass(SearchResultScreen.Quests::class)
                    subclass(SearchResultScreen.Places::class)
                    subclass(SearchResultScreen.Trips::class)
                    subclass(SearchResultScreen.Favourite::class)
                    subclass(SearchResultScreen.Settings::class)

                    subclass(SearchNavigationResult.CustomSearchResult::class)
                    subclass(SearchNavigationResult.Location.Found::class)
                    subclass(SearchNavigationResult.Location.Error::class)
                    subclass(SearchNavigationResult.Location.MyLocation::class)
                    subclass(SearchNavigationResult.SelectFromMap::class)
                }
            }
        )

    }

    /**
     * The result is the fixed module list, then one inline module filled by the three
     * configuration calls, then every registered component's modules, in registration order.
     */
    override fun initKoin(): List<Module> {
        return listOf(
            AppModule(),
            SettingsModule(),
            ServiceModule(),
            AppReviewUiModule(),
            AppNavRepositoryModule(),
            SavedRoutesModule(),
            SavedRoutesRepositoryModule(),
            DatabaseModule(),
            CoreTreespotModule(),
            EventsModule(),
            AudioPlayerModule(),
            module {
                // GuideModuleDefinition is constructed and then invoked with the module builder,
                // while the next two take the builder directly.
                GuideModuleDefinition()(this)
                TrailNetworkMapModuleConfig(this)
                NavigationViewModuleInvoke1(this)
            }
        ) + components.flatMap { it.modules }
    }

    /**
     * Base databases are created first, and then each component gets its database creation hook in
     * registration order.
     */
    override suspend fun createDatabases() {
        super.createDatabases()
        components.forEach { component ->
            component.onDatabaseCreation()
        }
    }

    /**
     * Components are notified after the base managers exist, and each receives this application
     * and the shared base URL.
     */
    override fun initializeDatabaseMangers() {
        super.initializeDatabaseMangers()
        components.forEach { component ->
            component.onDatabaseManagerCreation(this, "https://park-guide.example/")
        }
    }

    /**
     * Router, settings and file settings instances are supplied to the base class as overrides.
     */
    override val currentControlledRouter: ControlledRouter = ControlledRouterImpl()
    override val appSettings: AbstractApplicationSettings = ApplicationSettings
    override val appFileSettings: FileSettings = TreespotFileSettings

    companion object {
        /**
         * This is lateinit, so reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var components: List<ApplicationComponent>
    }

}
