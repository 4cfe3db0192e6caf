package pl.norririo.framework.treespot_quest_framework.entities.play

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.library.baseEntity.Entity

/**
 * The user's record of one quest game: times in seconds since the epoch, the help used, whether the
 * place was found, the score and solved tasks, and each task's completion as JSON
 * (`[{"taskId", "solved", "skipped", "answers"}]`). Id 0 is a record not saved yet.
 */
@Parcelize
class QuestPlayGame(
    override var id: Int = 0,
    var questPlayId: Int = 0,
    var questId: Int = 0,
    var questGameId: Int = 0,
    var timeStartSec: Long = 0,
    var timeStopSec: Long = 0,
    var timeInGameInSeconds: Long = 0,
    var helpUsed: HelpUsed = HelpUsed.NO_HELP,
    var gameDiscovered: Boolean = false,
    var scoreGame: Int = 0,
    var tasksSolved: Int = 0,
    var taskCompletion: String = "",
) : Entity(id), Parcelable {

    enum class HelpUsed { NO_HELP, SHOW_MARKER, MOVE_TO_GAME }

    fun wasHelpUsed() = helpUsed != HelpUsed.NO_HELP

    /** Sums the score and solved tasks of the game's answered tasks and records each task's completion. */
    fun prepareForSave(questGame: QuestGame) {
        val tasks = questGame.tasks.orEmpty()
        tasksSolved = tasks.count { it.solved }
        scoreGame = tasks.filter { it.solved }.sumOf { it.score }
        taskCompletion = JSONArray(tasks.map { task ->
            JSONObject().put("taskId", task.id).put("solved", task.solved).put("skipped", task.skipped)
                .put("answers", JSONArray(task.answers.toList()))
        }).toString()
    }

    companion object {
        fun createForQuest(game: QuestGame, questPlayId: Int) =
            QuestPlayGame(questPlayId = questPlayId, questId = game.questId, questGameId = game.id)

        /** A game played on its own, outside a quest play. */
        fun createForQuiz(game: QuestGame) = QuestPlayGame(questId = game.questId, questGameId = game.id)
    }
}
