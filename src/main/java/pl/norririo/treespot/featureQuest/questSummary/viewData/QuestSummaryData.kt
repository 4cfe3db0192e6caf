package pl.norririo.treespot.featureQuest.questSummary.viewData

import kotlin.time.Duration

/**
 * A played quest: the points of its games, the play time, the hints used and the password as far
 * as the user has it ([Password.user], '_' for letters not revealed) with the whole one.
 */
data class QuestSummaryData(
    val questName: String,
    val points: Points,
    val totalTime: Duration,
    val usedHints: Int,
    val password: Password,
) {
    data class Points(val user: Int, val total: Int)

    data class Password(val user: String, val full: String)
}
