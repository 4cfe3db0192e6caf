/*
 * Tests how a user's quests travel to and from the server run by StandInServers. The client sends
 * finished quests from the queue, reads the user's ranking, and downloads plays after sign-in.
 * setUp starts the servers and initializes UserAccount, which puts a UserAccount<Player> in Koin's
 * GlobalContext. It then registers the networking, the send queue preferences, and a
 * QuestDetailRepository backed by the details map. Each test builds its quests with quest(), which
 * fills that map for SendQuestsTask to find. Each test then signs in through the same client whose
 * default request adds the account's token. tearDown stops the servers and Koin so the next test
 * can initialize again.
 */
package pl.norririo.framework.questUserAccount

import android.os.Bundle
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters
import io.reactivex.schedulers.Schedulers
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.framework.questUserAccount.sendGame.SendQuestsTask
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.framework.questUserAccount.signIn.model.QuestModel
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_framework.QuestTestApplication
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayState
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.units.distance.meters
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserAccountConfiguration
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questTask.QuestTaskId
import pl.norririo.treespot.questCommon.sendGame.SendQuestPreferences
import pl.norririo.treespot.questCommon.sendGame.SendQuestSharedPreferences
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import stubs.server.StandInServers

/** The user's quests on the park API stand-in: sent from the queue, ranked, and downloaded after sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestTestApplication::class)
class QuestUserAccountTest {

    /**
     * The user data that UserAccount keeps; its generated serializer lets the account store it,
     * and configuration reads the token from it.
     */
    @Serializable
    data class Player(val login: String, val token: String)

    /**
     * Tells UserAccountInitialization how to serialize Player and where its bearer token is.
     */
    private val configuration = object : UserAccountConfiguration<Player> {
        override val serializer = Player.serializer()
        override fun getToken(userData: Player) = userData.token
    }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by quest() and read through the QuestDetailRepository registered in setUp. A later
     * quest() with the same id replaces the entry, and an id never built reads as null.
     */
    private val details = mutableMapOf<QuestId, QuestDetail>()
    /**
     * Assigned in setUp from Koin. The client's defaultRequest reads it on every request, so the
     * client can be built before this is set.
     */
    private lateinit var account: UserAccount<Player>

    /** The user's HTTP client as UserModule makes it: JSON, and the signed-in user's token on every request. */
    private val client = HttpClient(OkHttp) {
        install(JsonFeature) { serializer = KotlinxSerializer(Serialization.commonJson) }
        // The Authorization header is added only when the session token is non-empty. Signed out,
        // requests go without it, which is why questsNotSentStayQueued expects the ranking request
        // to give ServerError.
        defaultRequest { account.userSession.token.takeIf { it.isNotEmpty() }?.let { header(HttpHeaders.Authorization, "Bearer $it") } }
    }
    private val networking = UserAccountNetworking(client)
    /**
     * Re-read from SharedPreferences on each access, so an assertion sees the queue as the last
     * send left it.
     */
    private val queue get() = SendQuestSharedPreferences(app).loadQuestsToSend().map { it.rawValue }

    @Before
    fun setUp() {
        // The order matters: the database is awaited, the servers are started, and the account is
        // initialized before it is fetched from GlobalContext.
        QuestTestApplication.awaitDatabase()
        StandInServers.start()
        UserAccountInitialization(configuration).initialize()
        account = GlobalContext.get().get()
        // The modules are added to the context that initialize started; networking is the same
        // instance the tests call directly.
        loadKoinModules(module {
            single { networking }
            single<SendQuestPreferences> { SendQuestSharedPreferences(androidContext()) }
            single<QuestDetailRepository> { object : QuestDetailRepository {
                override suspend fun findQuestDetail(questId: QuestId) = details[questId]
            } }
        })
    }

    @After
    fun tearDown() {
        StandInServers.stop()
        // Stopping Koin clears GlobalContext so that the next setUp's initialize does not meet an
        // already started context.
        stopKoin()
    }

    /**
     * Posts the login form, takes the token field from the JSON answer, and stores it in the
     * account. getValue throws NoSuchElementException if the answer has no token. After this,
     * every request carries the bearer header.
     */
    private fun signIn() = runBlocking {
        val answer = client.submitForm<HttpResponse>("https://park-guide.example/rest/user/login", Parameters.build {
            append("login", "spacerowicz")
            append("password", "zielonypark")
        }).readText()
        account.signIn(Player("spacerowicz", Json.parseToJsonElement(answer).jsonObject.getValue("token").jsonPrimitive.content))
    }

    /** Quest [id] with its first game (tasks 1 and 2, 10 points each) played to the end, [solved] tasks solved. */
    private fun quest(id: Int, finished: Boolean = true, vararg solved: Int): QuestDetail {
        val start = 1_620_000_000.seconds
        val end = start + 30.minutes
        // A task's second argument is true only when its number is in solved, so the score follows
        // 10 per solved task.
        val tasks = listOf(1 to "6", 2 to "Kajakowy").map { (task, answer) -> TaskCompletion(QuestTaskId(task), task in solved, false, listOf(answer)) }
        val game = QuestGame(QuestGameId(1), LatLngAlt.create(50.2867, 18.9898), "Przystań", 31,
            QuestGameProgress.Finished(start, end, 0, tasks), 10 * solved.size, 20, 0, emptyMap())
        val progress = if (finished) QuestProgress.Finished(start, end, "KLON", 10 * solved.size) else QuestProgress.Started(start, "KL__", 0)
        val quest = Quest.create(QuestId(id), LatLngAlt.create(50.2871, 18.9905), "Tajemnice parku", 11, 2400.meters, 90.minutes, progress)
        // Storing the detail in the map is what lets SendQuestsTask find the quest through the
        // registered repository.
        return QuestDetail.create(quest, HtmlDescription(""), "KLON", "", listOf(game)).also { details[QuestId(id)] = it }
    }

    /**
     * Runs SendQuestsTask to completion with an empty Bundle and collects each error passed to its
     * second callback; the first callback is ignored. An empty result means no quest was reported
     * as failing.
     */
    private fun sendQueued(): List<TaskServiceState.ERROR> = mutableListOf<TaskServiceState.ERROR>().also { errors ->
        runBlocking { SendQuestsTask(Bundle()).execute({}, { errors += it }) }
    }

    @Test
    fun finishedQuestIsSentAndLeavesTheQueue() {
        signIn()
        quest(1, true, 1, 2)
        // As the game screen queues it when the quest ends.
        GamesPreferences().addGameToSend("1")

        // The id queued through GamesPreferences appears in the queue that SendQuestsTask reads,
        // and its sending reports no error.
        assertTrue(sendQueued().isEmpty())

        assertEquals(emptyList<Int>(), queue)
        // The cast throws ClassCastException, failing the test, if the ranking comes back as
        // anything other than Success.
        val ranking = (runBlocking { networking.getUserRankingForQuests() } as UserRankingQuestResponse.Success).userQuestRanking
        // The total of 20 comes from the two solved tasks at 10 points each; one finished game,
        // two solved tasks and first place follow from the single quest sent.
        assertEquals(listOf(20, 1, 2, 1), listOf(ranking.totalScore, ranking.finishedGames, ranking.solvedTasks, ranking.positionInRanking))
        // This equals end minus start in quest().
        assertEquals(30.minutes, ranking.totalGameTime)
    }

    @Test
    fun questsNotSentStayQueued() {
        GamesPreferences().apply { addGameToSend("1"); addGameToSend("2"); addGameToSend("7") }
        quest(1, true, 1)
        quest(2, finished = false)
        quest(7, true, 1)

        // Signed out: nothing is sent.
        assertTrue(sendQueued().isEmpty())
        // Without a session nothing leaves the queue, and the order of adding is kept.
        assertEquals(listOf(1, 2, 7), queue)
        assertTrue(runBlocking { networking.getUserRankingForQuests() } is UserRankingQuestResponse.ServerError)

        signIn()
        // Quest 2 is not finished; the api knows no quest 7 and refuses it.
        val errors = sendQueued()
        // Quest 1 was sent and removed; quest 2 stays without an error, and quest 7 stays with
        // one.
        assertEquals(listOf(2, 7), queue)
        // Each error carries the id of its quest under questIdToSynchronize, so only quest 7 is
        // reported.
        assertEquals(listOf<Any>(7), errors.map { it.customAttributes[SendQuestsTask.questIdToSynchronize] })
        // A refusal by the server comes back as Failure, unlike the unreachable server below,
        // which gives ServerError.
        assertTrue(runBlocking { networking.sendQuest(quest(7, true)) } is SendQuestResponse.Failure)

        // tearDown stops the servers again afterwards.
        StandInServers.stop()
        // The api cannot be reached: the quest stays queued for the next time.
        assertTrue(runBlocking { networking.sendQuest(quest(1, true)) } is SendQuestResponse.ServerError)
    }

    @Test
    fun playsOfTheAccountAreDownloadedAfterSignInAndSaved() {
        // Plays are read and written through the quest database that
        // QuestTestApplication.awaitDatabase waited for in setUp.
        val plays = QuestPlayRepository(QuestDatabaseManager)
        // A play begun on this device before signing in.
        plays.saveQuestPlay(QuestPlay(0, 1, 1_600_000_000.seconds)).subscribeOn(Schedulers.io()).blockingGet()
        signIn()
        // With task 1 solved, this sends a finished play with score 10 and password KLON.
        assertEquals(SendQuestResponse.Success, runBlocking { networking.sendQuest(quest(1, true, 1)) })

        // As QuestStateDownloadService does on sign-in.
        runBlocking { QuestSaver().convertAndSave(client.get<List<QuestModel>>("https://park-guide.example/quest/rest/plays")) }

        // single() requires exactly one stored play for quest 1 after the download, so the local
        // play and the downloaded one must not end up as two rows.
        val stored = plays.simpleGetAndConvertItems(QuestPlaySqlBuilder().withAll().filterByQuestId { equalTo(1) }.buildSql()).single()
        // Password and score match quest(1, true, 1); the play is marked synchronized and finished
        // after the download.
        assertEquals(listOf<Any>("KLON", 10, true, QuestPlayState.FINISHED), listOf(stored.password, stored.score, stored.synchronized, stored.state))
        val game = QuestPlayGameRepository(QuestDatabaseManager).findQuestPlayGameByQuestGameId(1)
        // The game is linked to the stored play; 10 points, 1 solved task, and 1800 s, which is
        // the game's 30 minutes.
        assertEquals(listOf(stored.id, 10, 1, 1800L), listOf(game.questPlayId, game.scoreGame, game.tasksSolved, game.timeInGameInSeconds))
        // The task completions keep their order: task 1 solved, task 2 not.
        assertEquals(listOf(true, false), TaskCompletion.parseJson(game.taskCompletion).map { it.solved })
    }
}
