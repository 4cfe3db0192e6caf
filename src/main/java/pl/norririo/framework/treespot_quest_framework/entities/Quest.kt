/*
 * Holds a quest's data and parcels it field by field, leaving out its games. Fields behind
 * read-only properties change only through the set methods, and setPassword turns null into an
 * empty string. writeToParcel and CREATOR.createFromParcel must use the same order: id, five
 * strings, online flag, distance, duration, four dates, creator id, position and state. A null
 * date is written as -1 and a missing position as 0.0, 0.0.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayState
import pl.norririo.library.baseEntity.Entity

/**
 * A quest: games (places) to reach in order, each revealing letters of its password. Games are
 * loaded separately (QuestRepository.questCreator) and are not parcelled.
 */
class Quest(id: Int) : Entity(id), Parcelable {
    var name: String = ""
    var description: String = ""
    var photo: String = ""
    var bonus: String = ""
    var distance: Double = 0.0
    var datePublish: Date? = null
    var dateExpire: Date? = null
    var dateFinish: Date? = null
    var dateModify: Date? = null
    /**
     * Not written to the parcel, so a copy read back has null games.
     */
    var games: List<QuestGame>? = null

    private var questPassword = ""
    private var questOnline = false
    private var questDuration = Duration.ZERO
    private var questCreatedByUserId = 0
    private var questPosition: LatLng? = null
    private var questState = QuestPlayState.NOT_STARTED

    val password: String get() = questPassword
    val online: Boolean get() = questOnline
    val duration: Duration get() = questDuration
    val createdByUserId: Int get() = questCreatedByUserId
    val position: LatLng? get() = questPosition

    /** How far the user's play of the quest went (set from the stored play). */
    val state: QuestPlayState get() = questState

    fun setPassword(password: String?) { questPassword = password ?: "" }
    fun setOnline(online: Boolean) { questOnline = online }
    fun setDuration(duration: Duration) { questDuration = duration }
    fun setCreatedByUserId(userId: Int) { questCreatedByUserId = userId }
    fun setPosition(position: LatLng) { questPosition = position }
    fun setState(state: QuestPlayState) { questState = state }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The list's order is the index order the reader uses: texts[0] is the name through
        // texts[4] for the password.
        parcel.writeStringList(listOf(name, description, photo, bonus, questPassword))
        parcel.writeInt(if (questOnline) 1 else 0)
        parcel.writeDouble(distance)
        // Only whole seconds are kept: 90.5 s is read back as 90 s.
        parcel.writeDouble(questDuration.inWholeSeconds.toDouble())
        // Dates go as one array in the order publish, expire, finish, modify, matching dates[0] to
        // dates[3] in createFromParcel.
        parcel.writeLongArray(longArrayOf(datePublish.time(), dateExpire.time(), dateFinish.time(), dateModify.time()))
        parcel.writeInt(questCreatedByUserId)
        parcel.writeDouble(questPosition?.latitude ?: 0.0)
        parcel.writeDouble(questPosition?.longitude ?: 0.0)
        // Written as an ordinal and read back by indexing QuestPlayState.values().
        parcel.writeInt(questState.ordinal)
    }

    /**
     * time() and date() are inverses: null becomes -1, and -1 becomes null again.
     */
    private fun Date?.time() = this?.time ?: -1L

    companion object {
        private fun date(time: Long) = if (time == -1L) null else Date(time)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Quest> {
            override fun createFromParcel(parcel: Parcel) = Quest(parcel.readInt()).apply {
                val texts = parcel.createStringArrayList()!!
                name = texts[0]
                description = texts[1]
                photo = texts[2]
                bonus = texts[3]
                questPassword = texts[4]
                questOnline = parcel.readInt() == 1
                distance = parcel.readDouble()
                questDuration = parcel.readDouble().seconds
                val dates = parcel.createLongArray()!!
                datePublish = date(dates[0])
                dateExpire = date(dates[1])
                dateFinish = date(dates[2])
                dateModify = date(dates[3])
                questCreatedByUserId = parcel.readInt()
                val lat = parcel.readDouble()
                val lng = parcel.readDouble()
                // A position is restored only when both coordinates are non-zero, so a null
                // position comes back null, as does any point with a zero latitude or longitude.
                if (lat != 0.0 && lng != 0.0) questPosition = LatLng(lat, lng)
                questState = QuestPlayState.values()[parcel.readInt()]
            }

            override fun newArray(size: Int) = arrayOfNulls<Quest>(size)
        }
    }
}
