/*
 * Converts locally finished quest and quiz data into the request models sent to the server.
 * convertQuest keeps only the finished games, maps each to a QuestGameApiModel, and wraps them
 * with the quest's finish times, password and the locale language. convertQuiz builds one
 * QuestGameApiModel from a single game and wraps it in a QuizApiModel. Both cast progress to its
 * Finished type, so passing unfinished data throws ClassCastException.
 */
package pl.norririo.framework.questUserAccount.sendGame

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestGameApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.QuizApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.convertQuest
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress

internal class SendGameConverter {

    fun convertQuest(questDetail: QuestDetail): QuestApiModel {

        // Games still in progress are dropped before the cast below, so a quest with no finished
        // games yields an empty questGames list.
        val finishedGames: List<QuestGameApiModel> = questDetail.games
            .filter { it.gameProgress is QuestGameProgress.Finished }
            .map { questGame ->
                val finishedQuestGameProgress = questGame.gameProgress as QuestGameProgress.Finished

                val list = finishedQuestGameProgress.convertQuest()

                QuestGameApiModel(
                    timeStart = (finishedQuestGameProgress.timeStart.inSeconds.toLong()),
                    gameId = (questGame.id.rawValue),
                    timeEnd = (finishedQuestGameProgress.timeEnd.inSeconds.toLong()),
                    helpCount = finishedQuestGameProgress.helpUsedCount,
                    list
                )
            }

        // Falls back to "pl" if the current locale reports no language.
        val language = LanguageManager.currentLocale.language ?: "pl"
        // Unlike the games, the quest itself is not filtered: unfinished quest progress throws
        // here.
        val finishedQuestProgress = questDetail.progress as QuestProgress.Finished
        return QuestApiModel(
            timeStart = (finishedQuestProgress.timeStart.inSeconds.toLong()),
            timeEnd = (finishedQuestProgress.timeEnd.inSeconds.toLong()),
            language = (language),
            questId = (questDetail.id.rawValue),
            password = (finishedQuestProgress.password),
            questGames = (finishedGames)
        )
    }

    fun convertQuiz(questGame: QuestGame): QuizApiModel {
        val language = LanguageManager.currentLocale.language ?: "pl"
        // Throws ClassCastException if the game is not finished; the quiz takes the same start and
        // end times as its only game.
        val finishedQuestGameProgress = questGame.gameProgress as QuestGameProgress.Finished

        val questGameApiModel = QuestGameApiModel(
            timeStart = (finishedQuestGameProgress.timeStart.inSeconds.toLong()),
            gameId = (questGame.id.rawValue),
            timeEnd = (finishedQuestGameProgress.timeEnd.inSeconds.toLong()),
            helpCount = finishedQuestGameProgress.helpUsedCount,
            tasks = finishedQuestGameProgress.convertQuest()
        )

        return QuizApiModel(
            timeStart = (finishedQuestGameProgress.timeStart.inSeconds.toLong()),
            timeEnd = (finishedQuestGameProgress.timeEnd.inSeconds.toLong()),
            language = (language),
            questId = (questGame.id.rawValue),
            questGame = (questGameApiModel)
        )
    }
}
