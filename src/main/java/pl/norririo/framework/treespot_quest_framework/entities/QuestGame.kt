/*
 * Holds one quest game, its tasks and the user's record of it, and parcels them. currentTask and
 * fullySolved are worked out from tasks and currentTaskIndex, and playGame throws while
 * questPlayGame is null. Seven ints travel as one array, so writeToParcel and createFromParcel
 * must keep the same index order. The rest follows in the same order on both sides: texts,
 * position, the area as four raw values, the tasks and the play record.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.treespot_quest_framework.converter.Area
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.baseEntity.Entity

/**
 * One game of a quest: a place to reach (within [radius] metres, 0 for the default distance) and
 * its tasks, answered in order from [currentTaskIndex]. The user's record of it is [questPlayGame].
 */
class QuestGame(id: Int) : Entity(id), Parcelable {
    var questId: Int = 0
    var sequence: Int = 0
    var name: String = ""
    var description: String = ""
    var photo: String = ""
    var position: LatLng? = null
    var radius: Int = 0
    var displayMarker: Int = 0
    var area: AreaType = AreaType.DONT_SHOW
    var tasks: List<QuestTask>? = null
    var currentTaskIndex: Int = 0
    var finished: Boolean = false
    var questPlayGame: QuestPlayGame? = null

    /** The record of the game; set once the game has been started. */
    val playGame: QuestPlayGame get() = questPlayGame!!

    /**
     * Null when tasks is null or the index is past the end: with 3 tasks, index 3 gives null.
     */
    val currentTask: QuestTask? get() = tasks?.getOrNull(currentTaskIndex)

    /** Every task has been answered (rightly or not) or skipped: nothing is left to play. */
    val fullySolved: Boolean
        get() = tasks.orEmpty().all { it.skipped || it.taskResult == TaskResult.SUCCESS || it.taskResult == TaskResult.FAIL }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Index layout: 0 id, 1 questId, 2 sequence, 3 radius, 4 displayMarker, 5
        // currentTaskIndex, 6 finished as 1 or 0.
        parcel.writeIntArray(intArrayOf(id, questId, sequence, radius, displayMarker, currentTaskIndex, if (finished) 1 else 0))
        parcel.writeStringList(listOf(name, description, photo))
        parcel.writeDouble(position?.latitude ?: 0.0)
        parcel.writeDouble(position?.longitude ?: 0.0)
        // The area travels as its raw Area form: type, latitude, longitude and radius.
        area.toArea().let {
            parcel.writeInt(it.type)
            parcel.writeDouble(it.lat)
            parcel.writeDouble(it.lon)
            parcel.writeInt(it.radius)
        }
        // QuestTask's answers, taskResult, solved and skipped are marked to be ignored when
        // parcelling, so the tasks read back start from their declared defaults.
        parcel.writeList(tasks)
        parcel.writeParcelable(questPlayGame, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestGame> {
            override fun createFromParcel(parcel: Parcel): QuestGame {
                val ints = parcel.createIntArray()!!
                return QuestGame(ints[0]).apply {
                    questId = ints[1]
                    sequence = ints[2]
                    radius = ints[3]
                    displayMarker = ints[4]
                    currentTaskIndex = ints[5]
                    finished = ints[6] == 1
                    parcel.createStringArrayList()!!.let {
                        name = it[0]
                        description = it[1]
                        photo = it[2]
                    }
                    val lat = parcel.readDouble()
                    val lng = parcel.readDouble()
                    // As in Quest, a latitude or longitude of 0.0 is read as no position.
                    if (lat != 0.0 && lng != 0.0) position = LatLng(lat, lng)
                    // Kotlin evaluates arguments left to right, so the reads follow the write
                    // order of type, latitude, longitude and radius.
                    area = AreaType.fromArea(Area(parcel.readInt(), parcel.readDouble(), parcel.readDouble(), parcel.readInt()))
                    @Suppress("UNCHECKED_CAST")
                    tasks = parcel.readArrayList(QuestTask::class.java.classLoader) as List<QuestTask>?
                    questPlayGame = parcel.readParcelable(QuestPlayGame::class.java.classLoader)
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<QuestGame>(size)
        }
    }
}
