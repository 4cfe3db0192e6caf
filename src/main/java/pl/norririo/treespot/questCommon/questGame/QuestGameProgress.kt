package pl.norririo.treespot.questCommon.questGame

import kotlin.time.Duration

/**
 * How far the user got in a quest game; times since the epoch.
 */
sealed class QuestGameProgress {
    object NotStarted : QuestGameProgress()
    class Started(val timeStart: Duration, val helpUsedCount: Int) : QuestGameProgress()
    class Finished(
        val timeStart: Duration,
        val timeEnd: Duration,
        val helpUsedCount: Int,
        val tasks: List<TaskCompletion>
    ) : QuestGameProgress()
}
