package pl.norririo.framework.questUserAccount.signIn.model

import kotlinx.serialization.Serializable
import pl.norririo.framework.questUserAccount.signIn.model.api.TaskApiModel

/**
 * A quest play kept in the user's account (`GET quest/rest/plays`), with the scores the api counted
 * from the tasks solved. Times in seconds since the epoch.
 */
@Serializable
data class QuestModel(
    val questId: Int,
    val timeStart: Long,
    val timeEnd: Long,
    val password: String,
    val score: Int,
    val questGames: List<QuestGameModel>
)

@Serializable
data class QuestGameModel(
    val gameId: Int,
    val timeStart: Long,
    val timeEnd: Long,
    val helpCount: Int,
    val score: Int,
    val tasks: List<TaskApiModel>
)
