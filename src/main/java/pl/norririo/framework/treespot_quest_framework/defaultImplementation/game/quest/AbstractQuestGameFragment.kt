/*
 * Runs one quest play screen. It asks the view model to load a quest, makes sure the quest's play
 * record is saved, then builds a QuestManager that drives the game and reports back through the
 * QuestListener callbacks overridden here. Four child fragments (map info, progress, description,
 * error) are added once and looked up again after recreation. Each state change goes out to the
 * map port, the sliding bottom panel, the child fragments and the dialogs, and dialog button
 * presses go back to the manager through dialogAction. Until onQuestLoaded creates the manager,
 * every call made through questManager does nothing.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlayGameSqlBuilder
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.error.ErrorInfoFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestListener
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.RestoreState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestMapPort
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info.QuestMapInfoFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress.QuestProgressFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.framework.treespot_quest_framework.extensions.putGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.framework.treespot_quest_framework.view.QuestCoreInflater
import pl.norririo.library.sqlbuilder.filter.Options.equalTo

/**
 * Base screen for a quest game. Subclasses supply the map port, view model, description fragment
 * and game dialog, and decide what happens when the quest finishes.
 */
abstract class AbstractQuestGameFragment : ArgumentProcessorFragment(), QuestListener {

    abstract val questMapPort: QuestMapPort
    /**
     * Stays null until the saved play games are read in onQuestLoaded. After that it is replaced
     * on each load, and the old manager is disposed first.
     */
    private var questManager: QuestManager? = null

    private val questSettings: AbstractQuestSettings by inject()

    abstract val questViewModel: AbstractQuestViewModel

    /**
     * Lazy because it needs requireContext(), so it must first be touched after the fragment is
     * attached, as onCreateView does.
     */
    protected val coreInflater: QuestCoreInflater by lazy { QuestCoreInflater(requireContext())
            .withSlidingPanel(R.layout.quest_game_sliding_panel, R.layout.quest_game_sliding_panel_content) }

    abstract var descriptionFragment: AbstractQuestDescriptionFragment

    /**
     * These default instances are only used on first creation. After recreation, onViewCreated
     * swaps them for the restored fragments.
     */
    var mapInfoFragment = QuestMapInfoFragment()
    var progressFragment = QuestProgressFragment()
    var errorFragment = ErrorInfoFragment()

    override val layoutId = R.layout.fragment_main_quest_game

    /**
     * These tags let the code check for a dialog that is already showing, so repeated state
     * callbacks or recreation never stack a second copy.
     */
    private val startDialog = "startDialog"
    private val passwordDialog = "passwordDialog"
    private val moveToGameDialog = "moveToGameDialog"
    private val gameDialogTag = "gameDialogTag"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The quest is loaded only on first creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            // Missing arguments fall back to 0, and an id of 0 means nothing is loaded.
            val questId = arguments?.getQuestId() ?: 0
            if (questId != 0) {
                questViewModel.loadQuest(questId)
            }
        }
    }

    abstract val gameDialog: AbstractGameDialog

    /**
     * Hook to adjust the quest before play starts. The default returns it unchanged.
     */
    open fun linkBeforeQuestLoaded(quest: Quest) : Quest {
        return quest
    }

    /**
     * Runs for every child fragment attached here, including those the fragment manager restores.
     * Listener lambdas are therefore set in this method instead of where the dialogs are shown.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is DialogManager) {
            childFragment.type?.dialogType?.let { dialogType ->
                childFragment.setLeftButtonListener { dialogAction(dialogType, false) }
                if (dialogType == DialogType.MOVE_TO_GAME) childFragment.setRightButtonListener {
                    questManager?.showGameMarker()
                }
            }
        } else if (childFragment is AbstractGameDialog) {
            // When the game dialog finishes, the manager is told through gameFinished.
            childFragment.gameFinishedListener = { questManager?.gameFinished() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = coreInflater.inflate(layoutId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each child gets its own transaction and commit. The containers come from the layout
        // inflated in onCreateView.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.info_fragment_container, mapInfoFragment).commit()
            childFragmentManager.beginTransaction().replace(R.id.progress_fragment_container, progressFragment).commit()
            childFragmentManager.beginTransaction().replace(R.id.description_fragment_container, descriptionFragment).commit()
            childFragmentManager.beginTransaction().replace(R.id.error_fragment_container, errorFragment).commit()
        } else {
            // Uses the restored instances so later rebind calls reach the fragments actually on
            // screen.
            mapInfoFragment = childFragmentManager.findFragmentById(R.id.info_fragment_container) as QuestMapInfoFragment
            progressFragment = childFragmentManager.findFragmentById(R.id.progress_fragment_container) as QuestProgressFragment
            descriptionFragment = childFragmentManager.findFragmentById(R.id.description_fragment_container) as AbstractQuestDescriptionFragment
            errorFragment = childFragmentManager.findFragmentById(R.id.error_fragment_container) as ErrorInfoFragment
        }

        // Each emission pairs the quest with its play. A play already in the database passes
        // straight through. Otherwise it is saved first, and the saved play returned by the
        // repository is paired with the quest.
        compositeDisposable.add(questViewModel.questWithPlayCreationEmitter
                .flatMapSingle {
                    val quest = linkBeforeQuestLoaded(it.first!!)
                    it.second?.let { questPlay ->
                        if (questPlay.savedInDatabase) {
                            Single.just(quest to it.second)
                        } else {
                            questViewModel.questPlayRepository.saveQuestPlay(questPlay)
                                    .map { savedPlay -> quest to savedPlay }
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The quest is loaded only when a play is present. Otherwise an exception is
                    // printed and nothing else happens.
                    if (it.second != null) onQuestLoaded(it.first!!, it.second!!)
                            else {
                        val e: Throwable = NullPointerException()
                        println(e)
                    }
                }, Throwable::printStackTrace))

        // The start button in the map info panel advances the manager one step.
        mapInfoFragment.onStartGameListener = { questManager?.next() }
    }

    open fun onQuestLoaded(quest: Quest, questPlay: QuestPlay) {
        // The camera first jumps to the quest's start position. The restore logic below may move
        // it again.
        quest.position?.let { questMapPort.moveCamera(it) }
        val questDatabase = QuestDatabaseManager
        val gameRepository = QuestPlayGameRepository(questDatabase)
        // Reads every saved play game for this quest, to find out where to resume.
        val sqlQuestPlayGameBuilder = QuestPlayGameSqlBuilder().withAll().filterByQuestId { equalTo(quest.id) }
        compositeDisposable.add(gameRepository.getAndConvertItems(sqlQuestPlayGameBuilder.buildSql())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ games ->
                    // Work out from the saved play games which game to resume and where to move the camera
                    val restoreState = if (games.isNotEmpty()) {
                        // Maps each saved game id to true when its timeStartSec is 0.
                        val restoreList = games.map { it.questGameId to (it.timeStartSec == 0L) }
                        var gameIndex = 0
                        val questGames = quest.games
                        // Walks the quest's games in order, and the last game with a saved record
                        // decides the result. For example, with games [10, 20, 30], where 10 has a
                        // non-zero start time and 20 has 0: index 0 sets gameIndex to 1 and points
                        // the camera at game 10. Index 1 keeps gameIndex at 1 and points the
                        // camera at game 10 again.
                        questGames?.forEachIndexed { index, questGame ->
                            if (restoreList.map{it.first}.contains(questGame.id)) {
                                // If several records share a game id, only the first one is used.
                                val isStarted = restoreList.first { it.first == questGame.id }.second
                                if (isStarted) {
                                    gameIndex = index
                                    if (gameIndex > 0) questGames[index - 1].position?.let { questMapPort.moveCamera(it) }
                                } else {
                                    gameIndex = index + 1
                                    questGames[index].position?.let { questMapPort.moveCamera(it) }
                                }
                            }
                        }
                        // Keeps the index in range. With three games all holding non-zero start
                        // times, the loop ends at 3, and this line turns it into 2.
                        if (gameIndex >= (quest.games?.size ?: 0)) gameIndex -= 1
                        RestoreState.GAME(gameIndex)
                    } else RestoreState.BEGINNING
                    // The previous manager is disposed before being replaced, so two managers
                    // never run against the same view.
                    questManager?.dispose()
                    // The manager gets the view's lifecycle and scope, and start() is called right
                    // away with the restore point.
                    questManager = QuestManager(quest,
                            questPlay,
                            this,
                            questViewModel.questPlayRepository,
                            gameRepository,
                            viewLifecycleOwner.lifecycle,
                            viewLifecycleOwner.lifecycleScope).apply { start(questSettings, restoreState) }
                }, { throw it }))


        // The description fragment follows the sliding panel, if the inflater created one.
        coreInflater.slidingPanelView?.let {
            descriptionFragment.observePanel(it)
        }
        quest.position?.let {
            questMapPort.addStartMarker(it)

            // Dialog actions coming from the map report helpUsed = true, unlike the left buttons
            // wired in onAttachFragment.
            questMapPort.dialogAction = { dialogAction(it, true) }
        }
    }

    /**
     * Uses the help when the action came with help, and otherwise simply advances.
     */
    private fun dialogActionNext(helpUsed: Boolean) {
        if (helpUsed) {
            questManager?.useHelp()
        } else questManager?.next()
    }

    /**
     * Four of the dialog types go through dialogActionNext. ARRIVED_AT_START and PASSWORD ignore
     * helpUsed.
     */
    protected fun dialogAction(dialogType: DialogType, helpUsed: Boolean) {
        when (dialogType) {
            DialogType.MOVE_TO_START -> dialogActionNext(helpUsed)
            DialogType.MARKER_SHOW -> dialogActionNext(helpUsed)
            DialogType.ARRIVED_AT_START -> questManager?.arrivedAtStart()
            DialogType.MOVE_TO_GAME -> dialogActionNext(helpUsed)
            DialogType.RUN_GAME -> dialogActionNext(helpUsed)
            is DialogType.PASSWORD -> questManager?.passwordConfirmed()
        }
    }

    override fun onQuestStarted() {
        // Both the dialog and the arrival sound are skipped if the start dialog is already
        // showing.
        if (childFragmentManager.findFragmentByTag(startDialog) == null) {
            DialogManager.init(questSettings.ARRIVED_AT_START).show(childFragmentManager, startDialog)
            playArriveSound()
        }
    }

    abstract override fun onQuestFinished(quest: Quest)

    private fun playArriveSound() {
        // A new player is made for each sound and releases itself once playback completes.
        MediaPlayer.create(requireContext(), R.raw.arrive).apply {
            setOnCompletionListener { it.release() }
        }.start()
    }

    override fun onDistanceChanged(distance: Int) {
        mapInfoFragment.rebindDistance(distance)
    }

    override fun onQuestStateChanged(questState: QuestState) {
        // The map is updated first, then the bottom panel, then the state-specific work below.
        questManager?.let { questMapPort.rebind(it.quest, questState) }
        rebindBottomPanel(questState)
        when (questState) {
            QuestState.WAITING_FOR_START -> {
                questManager?.quest?.position?.let { mapInfoFragment.rebind(questState, it) }
                // Progress is reset to 0 of 0 while waiting at the start.
                progressFragment.rebind(0, 0)
                questMapPort.translateMapButtons()
            }
            is QuestState.WAITING_FOR_GAME -> {
                prepareGameDescription(questState, questState.gameDiscovered)
            }
            is QuestState.READY_TO_PLAY -> {
                prepareGameDescription(questState, questState.gameActivated)
                // The move-to-game dialog appears only when no help was used and the state asks
                // for the dialog.
                if (questState.helpUsed.not() && questState.showDialog) startDialog(questSettings.MOVE_TO_GAME, moveToGameDialog)
            }
            is QuestState.GAME_ACTIVATED -> {
                playArriveSound()
                // The same gameDialog instance is reused. Its game argument is set just before it
                // is shown, and only if no game dialog is already present.
                if (childFragmentManager.findFragmentByTag(gameDialogTag) == null) {
                    gameDialog.arguments = Bundle().apply { putGame(questState.game) }
                    gameDialog.show(childFragmentManager, gameDialogTag)
                }
            }
            is QuestState.GAME_FINISHED -> {
                // The kind of password dialog is picked by the settings from the new and old
                // passwords.
                startDialog(questSettings.getPasswordType(questState.newPassword,
                        questState.oldPassword), passwordDialog)
            }
            QuestState.FINISHED -> {
                questManager?.let { onQuestFinished(it.quest) }
            }
        }
    }

    /**
     * Moves the info panel to the game's position, realigns the map buttons and shows the game in
     * the description fragment, once a manager exists.
     */
    protected open fun prepareGameDescription(questState: QuestState, game: QuestGame) {
        game.position?.let { mapInfoFragment.rebind(questState, it) }
        questMapPort.translateMapButtons()
        questManager?.quest?.let {
            descriptionFragment.rebind(it, game)
        }

    }

    /**
     * Shows the dialog only if none with this tag is already present.
     */
    private fun startDialog(dialogInfo: DialogInfo, tag: String) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            DialogManager.init(dialogInfo).show(childFragmentManager, tag)
        }
    }

    /**
     * Each listener callback below passes the manager's data straight to the matching map or panel
     * view.
     */
    override fun onHelpTypeChanged(helpType: HelpType) {
        questMapPort.setHelpListener(helpType)
    }

    override fun onMapPlacesChanged(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean) {
        questMapPort.rebindPois(quest, visited, currentGame, displayMarker)
    }

    override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {
        questMapPort.onAreaChanged(show, center, radius)
    }

    override fun onQuestProgressChanged(current: Int, total: Int) {
        progressFragment.rebind(current, total)
    }

    /**
     * Stops the current manager when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        questManager?.dispose()
    }

    /**
     * GAME_ACTIVATED and GAME_FINISHED leave the panel as it is. Otherwise the panel is hidden at
     * the start, expanded while waiting for a game, and collapsed once a game is ready or the
     * quest is over.
     */
    protected open fun rebindBottomPanel(state: QuestState) {
        when (state) {
            QuestState.WAITING_FOR_START -> coreInflater.slidingPanelView?.hide()
            is QuestState.WAITING_FOR_GAME -> coreInflater.slidingPanelView?.expand()
            is QuestState.READY_TO_PLAY -> coreInflater.slidingPanelView?.collapse()
            QuestState.FINISHED -> coreInflater.slidingPanelView?.collapse()
        }
    }
}
