/*
 * Shared hosts for the quest tests. The application starts like the app with only the quest
 * component, and the activity shows one navigation graph. The other helpers launch and close
 * activities and store plays and games in the quest database. QuestAppTestApplication registers
 * QuestComponent when it is constructed. Its onCreate closes registration and passes the
 * components' modules, database managers and database creation to TreespotApplication's start.
 * Background tasks are recorded in executed instead of run. Tests start activities through launch,
 * so closeActivities can end every one of them in tearDown.
 */
package pl.norririo.treespot.featureQuest

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import io.reactivex.schedulers.Schedulers
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_treespot_framework.ListeningRouter
import pl.norririo.framework.core_treespot_framework.TestSettings
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import pl.norririo.treespot.featureQuest.moduleConfiguration.QuestComponent
import pl.norririo.treespot.featureUser.TreespotUserConfiguration
import pl.norririo.treespot.featureUser.requestCode.RequestCode
import pl.norririo.treespot.featureUser.userPanel.UserPanel
import pl.norririo.treespot.featureUser.userPanel.UserPanelPort
import pl.norririo.treespot.featureUser.userPanel.UserPanelProvider
import pl.norririo.treespot.featureUser.waitFor

/**
 * The app's start with the quest component, registered before the application starts as the
 * startup provider registers it; the background tasks asked for are kept in [executed].
 */
class QuestAppTestApplication : TreespotApplication("https://park-guide.example/") {
    private val questComponent = QuestComponent()
    private lateinit var components: List<ApplicationComponent>

    init {
        // Registration has to come before closeRegistration in onCreate, which returns the list
        // used by the overrides below.
        ApplicationComponents.registerComponent(questComponent)
    }

    override fun onCreate() {
        // components is lateinit, so it is filled here before super.onCreate; the overrides below
        // read it.
        questComponent.appContext = this
        components = ApplicationComponents.closeRegistration()
        // executed lives in the companion and outlasts each application instance, so it is emptied
        // on every start.
        executed.clear()
        super.onCreate()
        // Account setup and the extra Koin module come after super.onCreate. The module supplies
        // an executor that only appends each bundle to executed.
        UserAccountInitialization(TreespotUserConfiguration()).initialize()
        loadKoinModules(module { single<BackgroundTaskExecutor> { object : BackgroundTaskExecutor { override fun execute(bundle: Bundle) { executed += bundle } } } })
    }

    /**
     * The base modules come first, followed by every component's modules.
     */
    override fun initKoin() = super.initKoin() + components.flatMap { it.modules }

    override fun initializeDatabaseMangers() {
        // Each component receives the base URL for its database managers. A default
        // UpdateTimeModel is then saved as the quest update time.
        components.forEach { it.onDatabaseManagerCreation(this, baseUrl) }
        QuestDatabaseManager.saveUpdateTime(UpdateTimeModel())
    }

    override suspend fun createDatabases() = components.forEach { it.onDatabaseCreation() }

    override val currentControlledRouter = ListeningRouter()
    override val appSettings = TestSettings
    override val appFileSettings = TreespotFileSettings

    companion object {
        /**
         * Shared across the tests of one run; onCreate clears it.
         */
        val executed = mutableListOf<Bundle>()

        /**
         * Blocks the calling test thread until the application's databasesCreation job has
         * finished.
         */
        fun awaitDatabase() = runBlocking { databasesCreation.join() }
    }
}

/** Hosts a quest graph as the app's activity does, with a user panel that does nothing. */
class QuestHostActivity : FragmentActivity(), UserPanelProvider, UserPanel {
    /**
     * The activity serves as its own user panel. Its panel actions do nothing.
     */
    override val userPanel: UserPanel get() = this
    override val port: UserPanelPort get() = error("Not used by the quest screens")
    /**
     * Nothing in these hosts ever emits on this flow.
     */
    override val loggedInFlow = MutableSharedFlow<RequestCode>()
    override fun open() {}
    override fun close() {}
    override fun openSignIn(requestCode: RequestCode) {}
    override fun openSignUp(requestCode: RequestCode) {}
    override fun openAccount() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so the Material views inflate with it.
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    fun show(graph: Int, arguments: Bundle? = null): NavHostFragment = NavHostFragment.create(graph, arguments).also {
        // commitNow attaches the NavHostFragment before show returns; the screens inside may still
        // need waitFor.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow()
    }
}

/**
 * Controllers of started activities, kept across tests until closeActivities empties the list.
 */
private val launched = mutableListOf<ActivityController<*>>()

/** Starts an activity of [type]; [closeActivities] ends it with the test. */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).also { launched += it }.setup().get()

/** Ends the activities started, so that their screens stop listening (also to app-wide events). */
fun closeActivities() {
    // runCatching lets the remaining activities close even if one of them fails to pause, stop or
    // destroy.
    launched.forEach { runCatching { it.pause().stop().destroy() } }
    launched.clear()
}

/** The fragment of [type] the navigation shows, once it is there. */
inline fun <reified T : Fragment> NavHostFragment.shown(): T = waitFor { childFragmentManager.primaryNavigationFragment as? T }

/** A play of quest [questId] as the game stores it: started, or finished with [password]. */
fun savePlay(questId: Int, password: String, finished: Boolean): QuestPlay =
    QuestPlayRepository(QuestDatabaseManager).saveQuestPlay(QuestPlay(0, questId, 1_000.seconds).apply {
        this.password = password
        // A finished play ends at 1,900 s, 900 s after its start at 1,000 s.
        if (finished) timeEnd = 1_900.seconds
    }).subscribeOn(Schedulers.io()).blockingGet()

/** The record of game [gameId] of the play: [score] points, [taskCompletion] as the game saves it. */
fun savePlayGame(play: QuestPlay, gameId: Int, score: Int, taskCompletion: String) {
    // Game times run from 1,000 to 1,600 s, matching 600 s in game. One task is solved and the
    // marker hint is used. blockingGet waits for the save to complete on the io scheduler.
    QuestPlayGameRepository(QuestDatabaseManager).saveQuestPlayGame(QuestPlayGame(
        questPlayId = play.id, questId = play.questId, questGameId = gameId, timeStartSec = 1_000, timeStopSec = 1_600,
        timeInGameInSeconds = 600, helpUsed = QuestPlayGame.HelpUsed.SHOW_MARKER, gameDiscovered = true,
        scoreGame = score, tasksSolved = 1, taskCompletion = taskCompletion
    )).subscribeOn(Schedulers.io()).blockingGet()
}
