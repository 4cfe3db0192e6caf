/*
 * Models quest state as unknown, not started, started (start time, password, score) or finished
 * (both times).
 */
package pl.norririo.treespot.questCommon.quest

import kotlin.time.Duration

sealed class QuestProgress() {
    object Unknown: QuestProgress()
    object NotStarted: QuestProgress()
    class Started(val timeStart: Duration, val password: String, val userTotalScore: Int): QuestProgress()
    class Finished(val timeStart: Duration, val timeEnd: Duration, val password: String, val userTotalScore: Int): QuestProgress(){
        /**
         * Computed once at construction, and negative if timeEnd precedes timeStart.
         */
        val gameTime = timeEnd - timeStart
    }
}
