/*
 * Fills a Quest entity from one database Cursor row for the ConverterImpl framework. The columns
 * getter lists fifteen qualified column names. convert reads the inherited indexes by position 0
 * to 14 in that same order and skips any entry equal to -1. Adding or reordering a column
 * therefore means changing both places and the returned count.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import kotlin.time.Duration.Companion.minutes
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.Quest

class QuestConverter : ConverterImpl<Quest>() {

    /**
     * The new Quest carries only its id; convert sets every other field it finds.
     */
    override fun createInstance(id: Int) = Quest(id)

    /**
     * A fresh list is built on each access, and its order is the order convert relies on.
     */
    override val columns: List<String>
        get() = mutableListOf(
            "quest_translation.name",
            "quest_translation.description",
            "quest_translation.password",
            "quest.photo",
            "quest.bonus",
            "quest.online",
            "quest.latitude",
            "quest.longitude",
            "quest.distance",
            "quest.duration",
            "quest.date_publish",
            "quest.date_expire",
            "quest.date_finish",
            "quest.date_modify",
            "quest.created_by_user_id"
        )

    override fun convert(cursor: Cursor, entity: Quest): Int {

        // Read once into a local so each lookup below uses the same list.
        val indexes = indexes

        val name = indexes[0]
        if (name != -1) {
            entity.name = cursor.getNullableString(name)
        }

        val description = indexes[1]
        if (description != -1) {
            entity.description = cursor.getNullableString(description)
        }

        val password = indexes[2]
        if (password != -1) {
            entity.setPassword(cursor.getNullableString(password))
        }

        val photo = indexes[3]
        if (photo != -1) {
            entity.photo = cursor.getNullableString(photo)
        }

        val bonus = indexes[4]
        if (bonus != -1) {
            entity.bonus = cursor.getNullableString(bonus)
        }

        val online = indexes[5]
        if (online != -1) {
            // Stored as an integer where any non-zero value means true.
            entity.setOnline(cursor.getInt(online) != 0)
        }

        val latitude = indexes[6]
        // Latitude and longitude are kept locally and applied together as one position at the end.
        val lat = if (latitude != -1) {
            cursor.getDouble(latitude)
        } else {
            0.0
        }


        val longitude = indexes[7]
        val lng = if (longitude != -1) {
            cursor.getDouble(longitude)
        } else {
            0.0
        }

        val distance = indexes[8]
        if (distance != -1) {
            entity.distance = cursor.getDouble(distance)
        }

        val duration = indexes[9]
        if (duration != -1) {
            // The column holds whole minutes, so a stored 90 becomes a Duration of 1h30m.
            entity.setDuration(cursor.getLong(duration).minutes)
        }

        val datePublish = indexes[10]
        if (datePublish != -1) {
            entity.datePublish = cursor.getDate(datePublish)
        }

        val dateExpire = indexes[11]
        if (dateExpire != -1) {
            entity.dateExpire = cursor.getDate(dateExpire)
        }

        val dateFinish = indexes[12]
        if (dateFinish != -1) {
            entity.dateFinish = cursor.getDate(dateFinish)
        }

        val dateModify = indexes[13]
        if (dateModify != -1) {
            entity.dateModify = cursor.getDate(dateModify)
        }

        val createdByUserId = indexes[14]
        if (createdByUserId != -1) {
            entity.setCreatedByUserId(cursor.getInt(createdByUserId))
        }

        // A zero coordinate means the position is unknown
        if (lat != 0.0 && lng != 0.0) {
            // Both coordinates must be non-zero, so a row with lat 0.0 and lon 21.0 leaves the
            // position unset.
            entity.setPosition(LatLng(lat, lng))
        }

        // Always 15, the number of entries in columns, whether or not each one was present in the
        // cursor.
        return 15
    }
}
