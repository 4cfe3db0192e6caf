package pl.norririo.framework.treespot_quest_framework.entities.play

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.library.baseEntity.Entity

enum class QuestPlayState { NOT_STARTED, STARTED, FINISHED }

/**
 * The user's play of a quest: start and end (times since the epoch, zero until they happen), the
 * password letters revealed so far and the total score. Id 0 is a play not saved yet.
 */
class QuestPlay(override var id: Int, var questId: Int, var timeStart: Duration) : Entity(id) {
    var timeEnd: Duration = Duration.ZERO
    var password: String = ""
    var diploma: Boolean = false
    var synchronized: Boolean = false
    var score: Int = 0

    val savedInDatabase: Boolean get() = id != 0

    val state: QuestPlayState
        get() = when {
            timeEnd > Duration.ZERO -> QuestPlayState.FINISHED
            timeStart > Duration.ZERO -> QuestPlayState.STARTED
            else -> QuestPlayState.NOT_STARTED
        }

    /** Ends the play now with [score]. */
    fun prepareForSave(score: Int) {
        timeEnd = System.currentTimeMillis().milliseconds
        this.score = score
    }
}
