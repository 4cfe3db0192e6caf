/*
 * Drives QuestManager through a quest the way the game screen does, then checks the states a
 * listener records and the play records stored afterwards. loadQuest gets a quest and a stored
 * play from AbstractQuestViewModel, and manager starts QuestManager with a Settings whose password
 * mode each test picks. playGame answers the activated game's tasks with a BaseGameManger before
 * calling gameFinished. The tests cover a full play revealing the password game by game, hints
 * that lead straight into a game, resuming at a discovered game, and how QuestPasswordManager
 * shares out letters.
 */
package pl.norririo.framework.treespot_quest_framework

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.gms.maps.model.LatLng
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.MainScope
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.QuestTestApplication.Companion.waitFor
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestListener
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestPasswordManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.RestoreState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayState
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

/** A quest played through QuestManager's states, as the game screen drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestTestApplication::class)
class QuestManagerTest {

    /**
     * Settings with zero map colours and marker resource; ARRIVED_AT_START and MOVE_TO_GAME take
     * the values MOVE_TO_START and RUN_GAME, and the hints test expects its third hint to activate
     * the game at once.
     */
    private class Settings(override val passwordMode: PasswordMode) : AbstractQuestSettings() {
        override val mapAreaFillColor = 0
        override val mapAreaStrokeColor = 0
        override var startMarkerRes = 0
        /**
         * The password dialog's type carries the new password first, then the old one.
         */
        override fun getPasswordType(newPassword: String, oldPassword: String) =
            DialogInfo(id = DialogType.PASSWORD(newPassword, oldPassword), title = R.string.hint, positiveText = R.string.yes)
        override val ARRIVED_AT_START = MOVE_TO_START
        override val MOVE_TO_GAME = RUN_GAME
    }

    /**
     * Keeps every state in the order received; state is the latest one, and reading it before the
     * first change throws, as last() does on an empty list.
     */
    private class Listener : QuestListener {
        val states = mutableListOf<QuestState>()
        var finished: Quest? = null
        val state get() = states.last()
        override fun onQuestStarted() = Unit
        override fun onQuestFinished(quest: Quest) { finished = quest }
        override fun onDistanceChanged(distance: Int) = Unit
        override fun onQuestStateChanged(questState: QuestState) { states += questState }
        override fun onHelpTypeChanged(helpType: HelpType) = Unit
        override fun onMapPlacesChanged(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean) = Unit
        override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) = Unit
        override fun onQuestProgressChanged(current: Int, total: Int) = Unit
    }

    /**
     * An anonymous subclass of the abstract view model; its questPlayRepository is also the one
     * handed to each QuestManager, so stored plays are read back through it.
     */
    private val viewModel = object : AbstractQuestViewModel() {}
    private val listener = Listener()
    private val playGames = QuestPlayGameRepository(QuestDatabaseManager)
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Before
    fun awaitDatabase() = QuestTestApplication.awaitDatabase()

    @After
    fun tearDown() = stopKoin()

    /** The quest as the game screen gets it: with games and tasks, and its play saved. */
    private fun loadQuest(id: Int): Pair<Quest, QuestPlay> {
        viewModel.loadQuest(id)
        // blockingFirst waits for the first quest and play pair the view model emits.
        val (quest, play) = viewModel.questWithPlayCreationEmitter.blockingFirst()
        // A play not yet stored is saved on the io scheduler and the saved copy returned, so every
        // manager starts from a stored play.
        return quest to (if (play.savedInDatabase) play else viewModel.questPlayRepository.saveQuestPlay(play).subscribeOn(Schedulers.io()).blockingGet())
    }

    private fun manager(quest: Quest, play: QuestPlay, mode: AbstractQuestSettings.PasswordMode, restore: RestoreState) =
        QuestManager(quest, play, listener, viewModel.questPlayRepository, playGames, owner.lifecycle, MainScope())
            .apply { start(Settings(mode), restore) }

    /** The game dialog: each task answered with its result, then the dialog reports the game done. */
    private fun playGame(manager: QuestManager, vararg results: TaskResult) {
        // Valid only while the latest state is GAME_ACTIVATED, otherwise the cast throws.
        val game = (listener.state as QuestState.GAME_ACTIVATED).game
        // Works on the same game object the state carries, so its results reach game.playGame,
        // whose score the wait compares with the stored record.
        val gameManager = BaseGameManger(game, playGames).apply { startGame() }
        results.forEach {
            if (it != TaskResult.SKIPPED) gameManager.setCurrentTaskResult(it)
            gameManager.moveToNextTask(it)
        }
        // The game's start may be stored after its stop: wait for the record of the finished game.
        waitFor { game.finished && playGames.findQuestPlayGameByQuestGameId(game.id).let { it.timeStopSec != 0L && it.scoreGame == game.playGame.scoreGame } }
        // Reported only once the stored record holds the game's final score.
        manager.gameFinished()
    }

    @Test
    fun questPlayedFromStartToFinishRevealsThePassword() {
        val (quest, play) = loadQuest(1)
        val manager = manager(quest, play, AbstractQuestSettings.PasswordMode.ALL_TASKS_SOLVED, RestoreState.BEGINNING)
        assertEquals(QuestState.WAITING_FOR_START, listener.state)

        // next, then arrivedAtStart, take the play from waiting for the start to the first game.
        manager.next()
        manager.arrivedAtStart()
        val passwords = mutableListOf<String>()
        quest.games!!.forEach { game ->
            waitFor { listener.state == QuestState.WAITING_FOR_GAME(game) }
            manager.next()
            // The first next gives READY_TO_PLAY with flags false and true; the second activates
            // the game.
            assertEquals(QuestState.READY_TO_PLAY(game, false, true), listener.state)
            manager.next()
            waitFor { listener.state is QuestState.GAME_ACTIVATED }
            playGame(manager, *Array(game.tasks!!.size) { TaskResult.SUCCESS })
            waitFor { listener.state is QuestState.GAME_FINISHED }
            passwords += (listener.state as QuestState.GAME_FINISHED).newPassword
            // Confirming moves on to the next game, or after the last one to FINISHED.
            manager.passwordConfirmed()
        }
        waitFor { listener.state == QuestState.FINISHED }

        // Four letters over three games: two after the first game, then one after each of the
        // others.
        assertEquals(listOf("KL__", "KLO_", "KLON"), passwords)
        val stored = viewModel.questPlayRepository.findQuestPlayByQuestId(1)!!
        assertEquals("KLON", stored.password)
        // The quest score sums the task points of all three games.
        assertEquals(10 + 10 + 10 + 20 + 20, stored.score)
        assertEquals(QuestPlayState.FINISHED, stored.state)
        // With every task solved, these are also the games' task counts.
        assertEquals(listOf(2, 2, 1), quest.games!!.map { playGames.findQuestPlayGameByQuestGameId(it.id).tasksSolved })
    }

    @Test
    fun hintsLeadToAGameWhoseFailedTaskRevealsNoLetters() {
        val (quest, play) = loadQuest(3)
        quest.games!!.single().displayMarker = 0
        val manager = manager(quest, play, AbstractQuestSettings.PasswordMode.ALL_TASKS_SOLVED, RestoreState.BEGINNING)
        // Hints: begin where the player stands, show the game's place, start the game there.
        manager.useHelp()
        manager.arrivedAtStart()
        waitFor { listener.state is QuestState.WAITING_FOR_GAME }
        manager.useHelp()
        // Game 6 is the quest's one game; the wait makes sure the second hint, SHOW_MARKER, is
        // stored before the third is used.
        waitFor { playGames.findQuestPlayGameByQuestGameId(6).helpUsed == QuestPlayGame.HelpUsed.SHOW_MARKER }
        manager.useHelp()
        // The third hint activates the game at once, with no READY_TO_PLAY step and no wait.
        assertTrue(listener.state is QuestState.GAME_ACTIVATED)
        // One task solved and one failed, so under ALL_TASKS_SOLVED the game reveals no letters.
        playGame(manager, TaskResult.SUCCESS, TaskResult.FAIL)
        // The password is unchanged, so no password dialog: the quest ends.
        waitFor { listener.state == QuestState.FINISHED }
        assertTrue(listener.states.none { it is QuestState.GAME_FINISHED })
        val stored = viewModel.questPlayRepository.findQuestPlayByQuestId(3)!!
        // The password stays empty and the score is the solved task's 10 points.
        assertEquals("" to 10, stored.password to stored.score)
        // The third hint, MOVE_TO_GAME, has replaced SHOW_MARKER on the game's record.
        assertEquals(QuestPlayGame.HelpUsed.MOVE_TO_GAME, playGames.findQuestPlayGameByQuestGameId(6).helpUsed)
    }

    @Test
    fun aStartedPlayGoesOnAtItsGame() {
        val (quest, play) = loadQuest(2)
        val second = quest.games!![1]
        // A discovered record for the second game is stored before the manager starts, so the
        // restore finds its place already found.
        playGames.saveQuestPlayGame(QuestPlayGame.createForQuest(second, play.id).apply { gameDiscovered = true }).subscribeOn(Schedulers.io()).blockingGet()

        // RestoreState.GAME(1) resumes at games[1], the game whose record was saved above.
        manager(quest, play, AbstractQuestSettings.PasswordMode.ALWAYS_SHOW, RestoreState.GAME(1))

        // Its place was found already: no dialog asks to start the game again.
        assertEquals(QuestState.READY_TO_PLAY(second, false, false), listener.state)
    }

    @Test
    fun passwordLettersAreSharedOutOverTheGames() {
        // Ten letters and a space, nothing revealed yet, shared over 3 games.
        val manager = QuestPasswordManager("LAS ZIELONY", "", 3)
        // Each hidden letter is an underscore; the space is kept.
        assertEquals("___ _______", manager.password)
        manager.addGame()
        // The asserts show 4 letters after one game, 7 after two and all 10 after three, revealed
        // from the start of the password.
        assertEquals("LAS Z______", manager.password)
        manager.addGame()
        manager.addGame()
        assertEquals("LAS ZIELONY", manager.password)
        // A play kept with the letters revealed so far goes on from them.
        assertEquals("LAS ZIEL___", QuestPasswordManager("LAS ZIELONY", "LAS Z______", 3).apply { addGame() }.password)
        // Fewer letters than games: the whole password after the last game.
        assertEquals("LAS", QuestPasswordManager("LAS", "", 6).apply { repeat(6) { addGame() } }.password)
    }
}
