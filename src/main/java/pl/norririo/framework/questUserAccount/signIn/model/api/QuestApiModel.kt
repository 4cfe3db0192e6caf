package pl.norririo.framework.questUserAccount.signIn.model.api

import kotlinx.serialization.Serializable
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress

/**
 * A finished quest as the park api takes it (times in seconds since the epoch): only its finished
 * games are sent.
 */
@Serializable
data class QuestApiModel(
    val timeStart: Long,
    val timeEnd: Long,
    val language: String,
    val questId: Int,
    val password: String,
    val questGames: List<QuestGameApiModel>
)

@Serializable
data class QuestGameApiModel(
    val timeStart: Long,
    val gameId: Int,
    val timeEnd: Long,
    val helpCount: Int,
    val tasks: List<TaskApiModel>
)

/**
 * A game played as a single quiz; questId is the game's id.
 */
@Serializable
data class QuizApiModel(
    val timeStart: Long,
    val timeEnd: Long,
    val language: String,
    val questId: Int,
    val questGame: QuestGameApiModel
)

/**
 * What the player did with a task, in the form the quest game records keep it.
 */
@Serializable
data class TaskApiModel(
    val taskId: Int,
    val solved: Boolean,
    val skipped: Boolean,
    val answers: List<String> = emptyList()
)

fun QuestGameProgress.Finished.convertQuest(): List<TaskApiModel> =
    tasks.map { TaskApiModel(it.taskId.rawValue, it.solved, it.skipped, it.answers) }
