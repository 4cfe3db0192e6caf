/*
 * Runs a quiz round for one quest game and records it as a quest play. Starting happens on an IO
 * coroutine: stored state is reset, a new quiz play game is created and published, then the start
 * time is stored. Finishing also runs on IO: the finished play game is emitted before it is
 * persisted, and the end time and score are then written to the quest play found by quest id.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.time.milliseconds

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuizPlayGameRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class QuizGameManager(
    questGame: QuestGame,
    gameGameRepository: PlayGameRepository,
    val questRepository: QuestPlayRepository,
) : BaseGameManger(
    questGame,
    gameGameRepository,
) {

    override fun onGameStarted() {
        GlobalScope.launch(DispatcherProvider.IO) {
            // Clears the stored play game and the remembered name for this quest game before a new
            // play game is built.
            resetGame()

            questGame.questPlayGame = QuestPlayGame.createForQuiz(questGame)
            publishCurrentTask()
            gameSubject.onNext(questGame)

            saveStartQuestPlay(questGame.questId)
        }

    }

    private fun saveStartQuestPlay(questId: Int) {
        val currentTimeMillis = System.currentTimeMillis().milliseconds
        // The lookup must return a row. A returned play with id 0 counts as not stored, so a new
        // QuestPlay is built with the quest id in both leading fields instead of refreshing
        // timeStart.
        var questPlay = questRepository.findQuestPlayByQuestId(questId)!!
        // An id of 0 means no play has been stored for this quest yet
        questPlay = if (questPlay.id != 0) {
            questPlay.apply {
                timeStart = currentTimeMillis
            }
        } else {
            QuestPlay(questId, questId, currentTimeMillis)
        }

        // The save runs on an Rx IO thread, and its result replaces questPlayGame on the main
        // thread; saveOrUpdate below does not wait for it.
        questGame.questPlayGame?.let {
            gameGameRepository.saveQuestPlayGame(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    questGame.questPlayGame = it
                }, {
                    throw it
                })
        }



        questRepository.saveOrUpdate(questPlay)
    }

    override fun finishGame(questPlayGame: QuestPlayGame) {
        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayGame.prepareForSave(questGame)
            // Listeners get the finished play game before the repository update and the quest play
            // write run.
            gameFinished.onNext(questPlayGame)
            gameGameRepository.updateQuestPlayGame(questPlayGame)

            println("Saving quest play ${saveEndQuestPlay(questPlayGame)}")
        }


    }

    private fun saveEndQuestPlay(questPlayGame: QuestPlayGame): QuestPlay {
        val sql = QuestPlaySqlBuilder()
            .withAll()
            .filterByQuestId {
                FilterOption.EQ(it, questGame.questId)
            }.buildSql()

        // The quest play is fetched by quest id and must exist; its score becomes the number of
        // tasks solved, and its end time is set alongside.
        return questRepository.simpleGetAndConvertItem(sql)!!.apply {
            prepareForSave(questPlayGame.tasksSolved)
        }.also {
            questRepository.updateQuestPlay(it)
        }
    }

    fun QuestPlay.prepareForSave(totalScore: Int) {
        timeEnd = System.currentTimeMillis().milliseconds
        score = totalScore
    }

    override fun resetGame() {
        gameGameRepository.removeQuestPlayGameByQuestGameId(questGame.id)
        super.resetGame()
        QuizPlayGameRepository.Memory.clearName(questGame.id)
    }
}
