/*
 * Nullable quiz ranking JSON fields, converted into UserQuizRanking.
 */
package pl.norririo.framework.questUserAccount.ranking

import kotlin.time.Duration.Companion.seconds

data class UserQuizRankingApi(
    val score: Int?,
    val time_play: Long?,
    val game_finished: Int?,
    val tasks_solved: Int?,
    val rank: Int?
) {
    /**
     * Missing counts become 0, time_play counts whole seconds (90 gives 1m 30s), and a missing
     * rank stays null.
     */
    fun mapToUserRanking(): UserQuizRanking = UserQuizRanking(
        totalScore = score ?: 0,
        totalGameTime = time_play?.seconds ?: 0.seconds,
        finishedGames = game_finished ?: 0,
        solvedTasks = tasks_solved ?: 0,
        positionInRanking = rank
    )
}
