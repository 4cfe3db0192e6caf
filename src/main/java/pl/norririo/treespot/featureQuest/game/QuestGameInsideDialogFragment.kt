/*
 * Runs one game of a quest: a quiz binder over the fragment's view, a QuestTaskFragment for tasks,
 * and a fragment-scoped QuestGameViewModel. initializeGame loads tasks through the view model,
 * using a database-backed repository and a converter, and passes the ready manager to the base on
 * the main thread. A finished game is saved on the IO dispatcher before the listener hears of it.
 * QR tasks are handed to the hosting QuestGameActivity, and AR tasks become a tappable image
 * dialog.
 */
package pl.norririo.treespot.featureQuest.game

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.detail.QuizGameBinder

class QuestGameInsideDialogFragment : AbstractGameFragment() {

    override val layoutId: Int = R.layout.fragment_quest_game

    /**
     * This is lazy because it needs the view, so its first use must come after the view exists or
     * the cast of a null view throws.
     */
    override val gameBinder: BaseQuizGameBinder by lazy {
        QuizGameBinder(view as ViewGroup, requireContext())
    }

    override val questTaskFragment: AbstractQuestTaskFragment = QuestTaskFragment()

    override val gameViewModel: GameViewModel by lazy {
        ViewModelProviders.of(this).get(QuestGameViewModel::class.java)
    }

    override fun initializeGame(questGame: QuestGame) {
        // The subscription is kept in compositeDisposable so it can be disposed along with the
        // others.
        compositeDisposable.add(gameViewModel.loadTasksAndInitialize(questGame, QuestPlayGameRepository(QuestDatabaseManager), QuestTaskConverter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // observeOn makes this callback run on the main thread, where the base works
                    // with views.
                    onGameManagerReady(it)
                }, {
                    throw it
                }))
    }

    override fun onGameFinished(questPlayGame: QuestPlayGame, questGame: QuestGame) {
        // The quest reads the game's solved tasks from its record, so the record is stored before
        // the game is reported. With no listener set, a finished game has no effect here.
        lifecycleScope.launch {
            withContext(DispatcherProvider.IO) { QuestPlayGameRepository(QuestDatabaseManager).updateQuestPlayGame(questPlayGame) }
            // lifecycleScope resumes on the main thread. If the fragment is destroyed during the
            // write, the coroutine is cancelled and the listener is not called.
            gameFinishedListener?.invoke()
        }
    }

    /**
     * The hosting activity must be a QuestGameActivity, or this cast throws.
     */
    override fun runQrCodeTask() {
        (activity as QuestGameActivity).openQrCodes()
    }

    /**
     * There is no AR view: the task's picture (the chest) is shown in a dialog, and tapping it counts
     * as finding the chest.
     */
    override fun runArTask(bundle: Bundle) {
        // When the bundle carries no task, no dialog is shown.
        val task = bundle.questTask ?: return
        val chest = ImageView(requireContext())
        // The picture is looked up in the quest file provider by the task's media file. If no file
        // is found, the dialog still opens with the title and an empty image.
        TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)[AbstractQuestSettings.getTaskMediaFile(task)]
            ?.let { chest.setImageURI(Uri.fromFile(it)) }
        val dialog = AlertDialog.Builder(requireContext()).setTitle(task.text).setView(chest).show()
        // The listener is set after show() because it needs the dialog to dismiss it.
        chest.setOnClickListener {
            // Finding the chest is reported before the dialog closes.
            ChestQuestResultTransmitter.onChestClicked()
            dialog.dismiss()
        }
    }


}
