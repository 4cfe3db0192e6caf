package pl.norririo.framework.treespot_quest_framework.entities.task

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.library.baseEntity.Entity

/**
 * A task of a quest game. [data] is the JSON the task page reads (answers, the QR code, the puzzle
 * size...). What the user did with it (answers, result) is not parcelled.
 */
@Parcelize
class QuestTask(
    override val id: Int,
    var questGameId: Int = 0,
    var type: QuestTaskType = QuestTaskType.Text,
    var sequence: Int = 0,
    var text: String = "",
    var attachment: String = "",
    var data: String = "",
    var score: Int = 0,
    var required: Boolean = false,
    var dateModify: Date? = null,
) : Entity(id), Parcelable {

    @IgnoredOnParcel
    var answers: Array<String> = emptyArray()

    @IgnoredOnParcel
    var taskResult: TaskResult? = TaskResult.NORMAL

    @IgnoredOnParcel
    var solved: Boolean = false

    @IgnoredOnParcel
    var skipped: Boolean = false

    /** The text a QR task's code holds: data's "code" (data itself when it is no JSON object). */
    val qrCode: String
        get() = runCatching { JSONObject(data).getString("code") }.getOrDefault(data)

    fun reset() {
        answers = emptyArray()
        taskResult = TaskResult.NORMAL
        solved = false
        skipped = false
    }
}
