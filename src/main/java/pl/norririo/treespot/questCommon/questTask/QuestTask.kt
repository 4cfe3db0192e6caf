package pl.norririo.treespot.questCommon.questTask

import java.util.Date
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.TaskCompletion

/**
 * A task of a quest game; [data] is the JSON its page reads. [taskCompletion] is what the user did
 * with it in the last play of the game, null when it was not played.
 */
data class QuestTask(
    val id: QuestTaskId,
    val questGameId: QuestGameId,
    val text: String,
    val sequence: Int,
    val type: QuestTaskType,
    val attachment: String,
    val data: String,
    val score: Int,
    val required: Boolean,
    val dateModify: Date?,
    val taskCompletion: TaskCompletion?,
)
