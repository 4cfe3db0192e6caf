package pl.norririo.treespot.questCommon.questGame

import org.json.JSONArray
import pl.norririo.treespot.questCommon.questTask.QuestTaskId

/**
 * What the user did with a task of a game: kept in the game's record as JSON
 * `[{"taskId", "solved", "skipped", "answers"}]`.
 */
data class TaskCompletion(val taskId: QuestTaskId, val solved: Boolean, val skipped: Boolean, val answers: List<String>) {
    companion object {
        /** An empty or unreadable record has no completions. */
        fun parseJson(json: String): List<TaskCompletion> {
            val array = runCatching { JSONArray(json) }.getOrNull() ?: return emptyList()
            return (0 until array.length()).map { i ->
                val task = array.getJSONObject(i)
                val answers = task.optJSONArray("answers") ?: JSONArray()
                TaskCompletion(
                    QuestTaskId(task.getInt("taskId")),
                    task.optBoolean("solved"),
                    task.optBoolean("skipped"),
                    (0 until answers.length()).map { answers.getString(it) }
                )
            }
        }
    }
}
