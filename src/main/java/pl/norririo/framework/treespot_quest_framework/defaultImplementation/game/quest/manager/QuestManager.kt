/*
 * QuestManager leads a player through a quest's games in order, as a state machine whose current
 * QuestState is held in a BehaviorSubject. start() sets the first state, either at the beginning
 * or at a saved game index. After that, user calls (next, useHelp, passwordConfirmed,
 * showGameMarker) and location fixes, combined with the latest state, move the quest forward. Each
 * step reports to the QuestListener and writes play records through the repositories on the IO
 * dispatcher, then hops back to the main dispatcher for the next step. gameIndex and helpType are
 * state shared by almost every method, and location tracking runs only between lifecycle resume
 * and pause.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.github.coneys.coroutineLocation.provider.observeLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.CoroutinePermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.time.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.fastLocationRequest
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.PlayRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.android_utils_library.location.toLocation

/**
 * The constructor registers the manager as an observer of the given lifecycle, so resume and pause
 * events start and stop location tracking.
 */
class QuestManager(
    val quest: Quest,
    internal val questPlay: QuestPlay,
    private val questListener: QuestListener,
    private val questPlayRepository: PlayRepository,
    internal val questPlayGameRepository: PlayGameRepository,
    lifecycle: Lifecycle,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope
) : Disposable, LifecycleObserver {

    /**
     * Zero-based index into quest.games of the game being played; getGame, updateMap and
     * pushProgress all read it.
     */
    private var gameIndex = 0
    private var locationJob: Job? = null

    /**
     * Cancels any previous job before storing the new one, so at most one location coroutine is
     * kept by this manager.
     */
    private fun setLocationJob(value: Job?) {
        locationJob?.cancel()
        locationJob = value
    }

    /**
     * A quest whose games list is null is treated as having no games.
     */
    private val questGames: List<QuestGame>
            get() = quest.games ?: emptyList()

    private var questSettings: AbstractQuestSettings? = null

    /**
     * Throws a NullPointerException when games is null or gameIndex is out of range, so callers
     * must only use it while a current game exists.
     */
    internal fun getGame(): QuestGame {
        return this.quest.games?.getOrNull(gameIndex)!!
    }

    /**
     * Built once from the quest password, the saved play password and the game count; activateGame
     * later grows it one game at a time.
     */
    internal val passwordManager = QuestPasswordManager(quest.password, questPlay.password, questGames.size)

    /**
     * Created without an initial value, so the location stream emits nothing until the first
     * pushState.
     */
    private val state: BehaviorSubject<QuestState> = BehaviorSubject.create()

    /**
     * The listener is told before the field changes, and it is told on every assignment, even when
     * the value is the same.
     */
    private var helpType = HelpType.NONE
        set(value) {
            questListener.onHelpTypeChanged(value)
            field = value
        }

    private var disposable: CompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    fun start(questSettings: AbstractQuestSettings, restoreState: RestoreState) {
        this.questSettings = questSettings
        when (restoreState) {
            RestoreState.BEGINNING -> {
                // When location must be checked first, the quest waits for the player at the start
                // point; otherwise play goes straight to the first game.
                if (questSettings.checkUserLocationBeforeStart) {
                    pushState(QuestState.WAITING_FOR_START)
                    helpType = HelpType.MOVE_TO_START
                } else {
                    invokeMoveToGame()
                }
            }
            is RestoreState.GAME -> {
                // Restores play at a saved game, so progress is pushed for that index before the
                // rest of the state is rebuilt.
                gameIndex = restoreState.gameIndex
                pushProgress()

                // The stored play record is loaded onto the game first, because every playGame
                // check below reads it.
                getGame().questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(getGame().id)
                helpType = if (getGame().playGame.wasHelpUsed()) {
                    HelpType.MOVE_TO_GAME
                } else {
                    HelpType.SHOW_MARKER
                }

                // The marker is shown if help was used or the game was already found; updateMap
                // still forces it when the game's own displayMarker is non-zero.
                updateMap(
                    displayMarker = getGame().playGame.wasHelpUsed() || getGame().playGame.gameDiscovered
                )
                // A game that was already discovered goes straight to READY_TO_PLAY without a
                // dialog; otherwise the player is still looking for it.
                if (getGame().playGame.gameDiscovered) {
                    invokeReadyToPlay(
                        hintUsed = getGame().playGame.helpUsed == QuestPlayGame.HelpUsed.MOVE_TO_GAME,
                        showDialog = false
                    )
                } else {
                    pushState(QuestState.WAITING_FOR_GAME(getGame()))
                }
            }
            else -> {
            }
        }
    }

    /**
     * Each resume builds a new location subscription; pause clears it, so subscriptions do not
     * pile up.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeLocation(owner: LifecycleOwner) {
        prepareLocationStream()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseLocation(owner: LifecycleOwner) {
        locationJob?.cancel()
        setLocationJob(null)
        disposable.clear()
    }

    /**
     * Help works in steps: at the start it counts as arriving, then SHOW_MARKER reveals the marker
     * and offers MOVE_TO_GAME, and MOVE_TO_GAME activates the game without reaching it.
     */
    fun useHelp() {
        when (helpType) {
            HelpType.MOVE_TO_START -> invokeArrivedAtStart()
            HelpType.SHOW_MARKER -> {
                helpType = HelpType.MOVE_TO_GAME
                // Earlier games are passed as visited, and the current game's marker is forced on.
                questListener.onMapPlacesChanged(quest,
                    questGames.filterIndexed { index, _ ->
                        index < gameIndex
                    },
                    getGame(),
                    true
                )

                getGame().playGame.helpUsed = QuestPlayGame.HelpUsed.SHOW_MARKER
                // The help choice is saved in the background; the state change above does not wait
                // for it.
                GlobalScope.launch(DispatcherProvider.IO) {
                    questPlayGameRepository.updateQuestPlayGame(getGame().playGame)
                }
            }
            HelpType.MOVE_TO_GAME -> {
                getGame().playGame.helpUsed = QuestPlayGame.HelpUsed.MOVE_TO_GAME
                pushState(QuestState.GAME_ACTIVATED(getGame()))
                helpType = HelpType.SHOW_MARKER
            }
            else -> {
            }

        }


    }

    /**
     * Marks the current game as discovered and saves that, so a later restore shows its marker
     * again.
     */
    fun showGameMarker() {
        updateMap(displayMarker = true)
        getGame().playGame.gameDiscovered = true
        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayGameRepository.updateQuestPlayGame(getGame().playGame)
        }
    }

    fun arrivedAtStart() {
        invokeMoveToGame()
    }

    fun gameFinished() {
        invokeGameFinished()
    }

    /**
     * After a finished game the confirmation runs the normal next() path; in any other state it
     * goes straight to the next game.
     */
    fun passwordConfirmed() {
        if (state.value is QuestState.GAME_FINISHED) {
            next()
        } else {
            invokeNextGame()
        }
    }

    /**
     * Advances one step from the current state; for example, from WAITING_FOR_GAME it moves to
     * READY_TO_PLAY with the dialog shown and the given hint flag.
     */
    fun next(hintUsed: Boolean = false) {
        if (state.value == QuestState.WAITING_FOR_START) {
            invokeArrivedAtStart()
        } else if (state.value == QuestState.ARRIVED_AT_START) {
            invokeMoveToGame()
        } else if (state.value is QuestState.WAITING_FOR_GAME) {
            invokeReadyToPlay(hintUsed, true)
        } else if (state.value is QuestState.READY_TO_PLAY) {
            // If the player reached the game without help, MOVE_TO_GAME help is offered next.
            if (!(state.value as QuestState.READY_TO_PLAY).helpUsed) {
                helpType = HelpType.MOVE_TO_GAME
            }
            getGame().playGame.gameDiscovered = true
            GlobalScope.launch(DispatcherProvider.IO) {
                questPlayGameRepository.updateQuestPlayGame(getGame().playGame)
                withContext(DispatcherProvider.Main) {
                    readyToPlayOnMain(this@QuestManager)
                }
            }
        } else if (state.value is QuestState.GAME_ACTIVATED) {
            invokeGameFinished()
        } else if (state.value is QuestState.GAME_FINISHED) {
            invokeNextGame()
        } else if (state.value is QuestState.FINISHED) {
        }
    }

    /**
     * Joins device location updates with quest state changes, so arrival checks run again whenever
     * either one changes.
     */
    private fun prepareLocationStream() {
        // The coroutine callback feeds each LocationState into the emitter; debounce drops a fix
        // when another comes within 50 ms.
        val locationState = Observable.create<LocationState> { emitter ->
            setLocationJob(coroutineScope.observeLocation(fastLocationRequest, CoroutinePermissions.getInstance()) {
                emitter.onNext(it)
            })
        }.debounce(50, TimeUnit.MILLISECONDS)

        // A state equal to the previous one is skipped, so pushing the same state again does not
        // rerun the checks.
        val state = state.distinctUntilChanged()

        // combineLatest emits only after both streams have emitted once, then on each new item
        // from either, paired with the other's latest value.
        disposable.add(
            Observables.combineLatest(locationState, state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (stateLocation, state) ->
                    (stateLocation as? LocationState.Success)?.location?.let { userLocation ->
                        if (state != QuestState.UNKNOWN) {
                            // The stored quest position must be set here, because the distance
                            // report unwraps it.
                            if (state == QuestState.WAITING_FOR_START) {
                                helpType = HelpType.MOVE_TO_START
                                questListener.onDistanceChanged(userLocation.distanceTo(quest.position!!.toLocation()).toInt())
                                // With no settings the arrival radius is 30 metres.
                                if (checkLocation(userLocation, quest.position?.toLocation(), questSettings?.defaultDistance ?: 30)) {
                                    invokeArrivedAtStart()
                                }
                            } else if (state is QuestState.WAITING_FOR_GAME) {
                                state.gameDiscovered.position?.let { position ->
                                    questListener.onDistanceChanged(userLocation.distanceTo(position.toLocation()).toInt())
                                }
                                // A game radius of 0 means the default is used: radius 0 with a
                                // default of 50 gives 50, radius 25 gives 25, and radius 0 with no
                                // settings gives 30.
                                if (checkLocation(
                                        userLocation,
                                        getGame().position?.toLocation(),
                                        (if (getGame().radius == 0) questSettings?.defaultDistance else getGame().radius)
                                            ?: 30
                                    )
                                ) {
                                    // Here next() moves WAITING_FOR_GAME to READY_TO_PLAY with no
                                    // hint and with the dialog.
                                    next()
                                }

                                // The search area is updated on every fix, so SHOW_IN_RANGE areas
                                // follow the player's distance.
                                prepareArea(state.gameDiscovered.area, userLocation)
                            } else if (state is QuestState.READY_TO_PLAY) {
                                state.gameActivated.position?.let { position ->
                                    questListener.onDistanceChanged(userLocation.distanceTo(position.toLocation()).toInt())
                                }

                                prepareArea(state.gameActivated.area, userLocation)
                            } else if (state == QuestState.FINISHED) {
                            }
                        }

                    }
                }, { error ->
                    throw error
                })
        )
    }

    /**
     * Removes any old record for the current game, then saves a new one created for this play and
     * stores it on the game before calling back on the main thread.
     */
    private fun saveQuestPlayGame(callback: () -> Unit) {
        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayGameRepository.removeQuestPlayGameByQuestGameId(getGame().id)

            withContext(DispatcherProvider.Main) {
                questPlayGameRepository.saveQuestPlayGame(
                    QuestPlayGame.createForQuest(getGame(), questPlay.id)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ questPlayGame ->
                        getGame().questPlayGame = questPlayGame

                        callback()
                    }, { error ->
                        throw error
                    })
            }
        }
    }

    /**
     * Decides whether the search circle is drawn; for SHOW_IN_RANGE with radius 100, a player 80 m
     * from the centre sees it and one 120 m away does not.
     */
    private fun prepareArea(area: AreaType, userLocation: Location) {
        if (area is AreaType.DONT_SHOW) {
            questListener.onAreaChanged(false)
        } else if (area is AreaType.ALWAYS_SHOW) {
            questListener.onAreaChanged(true, area.position, area.radius)
        } else if (area is AreaType.SHOW_IN_RANGE) {
            questListener.onAreaChanged(userLocation.distanceTo(area.position.toLocation()) <= area.radius, area.position, area.radius)
        }
    }

    /**
     * The state changes only after the new play record is saved, so listeners reacting to
     * WAITING_FOR_GAME find the record in place.
     */
    private fun waitForGame(callback: () -> Unit) {
        saveQuestPlayGame {
            pushState(QuestState.WAITING_FOR_GAME(getGame()))
            callback()
        }
    }

    /**
     * The final score is the sum of the stored scoreGame of every game in the quest.
     */
    private fun onGameFinished() {
        GlobalScope.launch(DispatcherProvider.IO) {
            var score = 0
            questGames.forEach { game ->
                score += questPlayGameRepository.findQuestPlayGameByQuestGameId(game.id).scoreGame
            }

            questPlay.prepareForSave(score)

            questPlayRepository.updateQuestPlay(questPlay)
            withContext(DispatcherProvider.Main) {
                gameFinishedOnMain(this@QuestManager)
            }
        }
    }

    /**
     * By default, visited means the games before the current index.
     */
    private fun updateMap(
        visited: List<QuestGame> = questGames.filterIndexed { index, _ ->
            index < gameIndex
        },
        displayMarker: Boolean = false
    ) {
        // A non-zero displayMarker means the game's marker is always shown, and the help then
        // skips straight to MOVE_TO_GAME.
        val displayGameMarker = getGame().displayMarker != 0

        questListener.onMapPlacesChanged(
            quest = quest,
            visited = visited,
            getGame(),
            displayGameMarker || displayMarker
        )

        if (displayGameMarker) {
            helpType = HelpType.MOVE_TO_GAME
        }
    }

    /**
     * For quests with a password, finishing a game may reveal another part of it; a change is
     * saved and passed on with the old password, and otherwise play goes to the next game.
     */
    private fun activateGame() {
        if (quest.password.isNotEmpty()) {
            val prevPassword = passwordManager.password

            val tasksSolved = questPlayGameRepository.findQuestPlayGameByQuestGameId(getGame().id).tasksSolved

            preparePassword(tasksSolved, getGame().tasks?.size ?: 0)

            if (passwordManager.password != prevPassword) {
                questPlay.password = passwordManager.password

                GlobalScope.launch(DispatcherProvider.IO) {
                    questPlayRepository.updateQuestPlay(questPlay)
                    withContext(DispatcherProvider.Main) {
                        passwordChangedOnMain(this@QuestManager, prevPassword)
                    }
                }
            } else {
                nextGame()
            }
        } else {
            nextGame()
        }
    }

    /**
     * In ALWAYS_SHOW mode every finished game adds a part; otherwise a part is added only when all
     * tasks are solved, so 3 of 3 adds one, 2 of 3 does not, and a game with no tasks (0 of 0)
     * does.
     */
    private fun preparePassword(
        tasksSolved: Int,
        tasksCount: Int
    ) {

        if (questSettings?.passwordMode == AbstractQuestSettings.PasswordMode.ALWAYS_SHOW) {
            passwordManager.addGame()
        } else if (tasksSolved == tasksCount) {
            passwordManager.addGame()
        }
    }

    /**
     * With 3 games, index 1 moves to 2 and waits for it, while index 2 finishes the quest;
     * progress is pushed right away, before the new record is saved.
     */
    internal fun nextGame() {
        if (gameIndex < questGames.size - 1) {
            gameIndex++
            waitForGame {
                updateMap()
            }
        } else {
            onGameFinished()
        }

        pushProgress()
    }

    /**
     * Progress is the position of the first game whose id matches the current game.
     */
    private fun pushProgress() {
        val progress = questGames.indexOfFirst {
            it.id == getGame().id
        }

        questListener.onQuestProgressChanged(
            progress,
            questGames.size
        )
    }

    /**
     * The subject is updated before the listener, so the location stream already sees the new
     * state when the listener runs.
     */
    internal fun pushState(state: QuestState) {
        this.state.onNext(state)
        questListener.onQuestStateChanged(state)
    }

    /**
     * The play record is saved before the next-game step continues on the main thread.
     */
    private fun invokeNextGame() {
        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayRepository.updateQuestPlay(questPlay)
            withContext(DispatcherProvider.Main) {
                nextGameOnMain(this@QuestManager)
            }
        }
    }

    /**
     * Unlike updateMap's default, the current game also counts as visited here.
     */
    private fun invokeGameFinished() {
        questListener.onMapPlacesChanged(
            quest, visited = questGames.filterIndexed { index, _ ->
                index <= gameIndex
            },
            getGame(),
            getGame().displayMarker != 0
        )

        activateGame()
    }

    /**
     * Help is turned off once the game is reached, and its marker is forced on.
     */
    private fun invokeReadyToPlay(hintUsed: Boolean, showDialog: Boolean) {
        helpType = HelpType.NONE
        pushState(QuestState.READY_TO_PLAY(getGame(), hintUsed, showDialog))
        updateMap(displayMarker = true)
    }

    private fun invokeMoveToGame() {
        saveGameStart()

        // A quest with no games, or a null list, finishes at once.
        if (quest.games?.isNotEmpty() == true) {
            helpType = HelpType.SHOW_MARKER
            waitForGame {
                updateMap()
            }
        } else {
            onGameFinished()
        }
    }

    /**
     * The start time is set and saved in the background, so it does not block the move to the
     * first game.
     */
    private fun saveGameStart() {
        GlobalScope.launch {
            questPlay.timeStart = System.currentTimeMillis().milliseconds
            questPlayRepository.updateQuestPlay(questPlay)
        }
    }

    /**
     * Arriving at the start only changes the state and tells the listener; the next step happens
     * through arrivedAtStart or next.
     */
    private fun invokeArrivedAtStart() {
        pushState(QuestState.ARRIVED_AT_START)
        questListener.onQuestStarted()
    }

    /**
     * True only when the target is known and strictly closer than the radius; a null target gives
     * false.
     */
    private fun checkLocation(userLocation: Location, location: Location?, radius: Int) = location?.let {
        userLocation.distanceTo(it) < radius
    } ?: false

    override fun isDisposed(): Boolean {
        return disposable.isDisposed
    }

    /**
     * Only ends the current subscriptions and location job. The lifecycle observer stays
     * registered, so a later resume subscribes again.
     */
    override fun dispose() {
        // setLocationJob(null) cancels the running location job before the subscriptions are
        // cleared.
        setLocationJob(null)
        disposable.clear()
    }
}
