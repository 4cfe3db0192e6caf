/*
 * Provides the smallest application the framework's tests run under, plus the collaborators it
 * needs. The constructor registers RecordingComponent. onCreate closes registration before calling
 * super, so components is set before the framework calls initKoin, initializeDatabaseMangers and
 * createDatabases. Each of those overrides runs the framework's step first and then the
 * components'. RecordingComponent logs every hook and holds database creation until its gate
 * completes, which lets tests decide when the databases become ready. ListeningRouter,
 * TestSettings and TestSplashActivity fill in the abstract members with fixed test values.
 */
package pl.norririo.framework.core_treespot_framework

import android.app.Application
import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import java.util.Collections
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.core_treespot_framework.splash.AbstractSplashActivity
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

/**
 * The smallest guide application: the framework's module and guide database, and its components
 * the way the app takes them (the recording one registers before the start, as an Initializer would).
 */
class TestTreespotApplication : TreespotApplication("https://park-guide.example/") {
    /**
     * Assigned in onCreate; any hook that reads it earlier would throw.
     */
    lateinit var components: List<ApplicationComponent>

    init {
        // Reset comes before registration so each application gets an empty event log and a new,
        // open gate.
        RecordingComponent.reset()
        ApplicationComponents.registerComponent(RecordingComponent)
    }

    override fun onCreate() {
        // This must come before super.onCreate, because the framework's start calls the overridden
        // hooks below, and they read components.
        components = ApplicationComponents.closeRegistration()
        super.onCreate()
    }

    /**
     * Component modules are added after the framework's own modules in the same Koin start.
     */
    override fun initKoin(): List<Module> = super.initKoin() + components.flatMap { it.modules }

    override fun initializeDatabaseMangers() {
        super.initializeDatabaseMangers()
        // Runs after super, so the framework's managers exist when components are told the base
        // URL.
        components.forEach { it.onDatabaseManagerCreation(this, baseUrl) }
    }

    override suspend fun createDatabases() {
        // Runs after super, so the framework's database is ready before any component's creation
        // hook. That is why the event reads "guide database ready true".
        super.createDatabases()
        components.forEach { it.onDatabaseCreation() }
    }

    override val currentControlledRouter = ListeningRouter()
    override val appSettings = TestSettings
    override val appFileSettings = TreespotFileSettings
}

/**
 * Logs the hooks the application calls; its database creation waits for [databaseGate].
 */
object RecordingComponent : ApplicationComponent {
    /**
     * Synchronized because hooks may append from the thread running database creation while a test
     * reads the list.
     */
    val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * A new deferred is made by reset. Tests call complete on it several times; after the first
     * call, CompletableDeferred ignores the rest.
     */
    lateinit var databaseGate: CompletableDeferred<Unit>

    fun reset() {
        events.clear()
        databaseGate = CompletableDeferred()
    }

    override val modules: List<Module>
        get() = listOf(module { single(named("component")) { "component module" } }).also { events += "modules" }

    override fun onDatabaseManagerCreation(application: Application, url: String) {
        events += "manager $url"
    }

    override suspend fun onDatabaseCreation() {
        events += "guide database ready ${TreespotDatabaseManager.currentDatabase.currentState.dataReady}"
        // Suspends here, keeping databasesCreation unfinished until a test completes the gate.
        databaseGate.await()
    }
}

/**
 * Records whether initListeners ran, and holds a plain Router only after createBasicRouter.
 * createNavigationRouter does nothing. Until a router exists, post drops its work rather than
 * keeping it, and the suspend getters throw through !!.
 */
class ListeningRouter : ControlledRouter {
    var listening = false
    private var router: Router? = null
    override fun initListeners() { listening = true }
    override fun post(onRouterRunnable: (Router) -> Unit) { router?.let(onRouterRunnable) }
    override fun createNavigationRouter(ingredients: RouterIngredients) = Unit
    override fun createBasicRouter(segments: List<RouteSegment>) { router = Router(segments) }
    override fun isAlive() = router != null
    override suspend fun getAllSegments() = router!!.allSegments
    override suspend fun getRouter() = router!!
    override suspend fun getStyledMap() = router!!.styleMap
}

/**
 * Fixed settings the framework reads at start; TreespotApplicationTest checks that
 * DatabaseApplication gets this routerSettings object.
 */
object TestSettings : AbstractApplicationSettings() {
    override val webViewSettings = object : BaseWebViewSettings() {
        override val WEB_VIEW_FONT_PATH = ""
        override val WEB_VIEW_FONT = "sans-serif"
        override val WEB_VIEW_FONT_COLOR = "#000000"
        override val WEB_VIEW_FONT_SIZE = 14
        override val WEB_VIEW_FONT_SPACING = 0
    }
    override val databaseSettings = object : AbstractDatabaseSettings() {}
    override val routerSettings = object : AbstractRouterSettings() {
        override val routerType = RouterType.NAVIGATION
        override val segmentColorParamId = 1
        override val defaultTripWidth = 1f
        override val defaultColorParamsJson = "[]"
    }
    /**
     * The initial camera position paired with zoom level 10.
     */
    override val baseCameraUpdateIngredients = LatLng(50.2844, 18.9757) to 10f
    override val placeHolderDrawable = android.R.drawable.ic_menu_gallery
    override val menuDefaultDirection = 1
    override val defaultMarkerIconSize = ImageSize.SMALL
    override val audioMarkerIcon = AudioMarkerIcon.Icon(android.R.drawable.ic_media_play)
    override val photoSize = ImageSize.XLARGE
}

class TestSplashActivity : AbstractSplashActivity() {
    override val layoutId = R.layout.activity_splash

    override suspend fun initStartTasks(extras: Bundle?) {
        // The one-second delay means tests must advance the main looper before the start tasks log
        // anything.
        delayFor(1.seconds)
        log += "start tasks ${extras?.getString("type")}"
    }

    override suspend fun onFinished(extras: Bundle?) {
        // Records the extra and whether the guide data is ready when the splash finishes; the test
        // expects "true".
        log += "finished ${extras?.getString("type")} ${TreespotDatabaseManager.currentDatabase.currentState.dataReady}"
    }

    companion object {
        /**
         * A companion list, so it outlives the activity instance; tests clear it before use.
         */
        val log = mutableListOf<String>()
    }
}
