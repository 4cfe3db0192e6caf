/*
 * Fills a QuestGame from a cursor row. indexes holds one cursor position per entry of columns, in
 * the same order, with -1 for a column the query lacks. convert reads only the present columns and
 * leaves the others at the entity's defaults. The area JSON is parsed into an Area and mapped by
 * AreaType.fromArea.
 */
package pl.norririo.framework.treespot_quest_framework.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/**
 * Rows of QuestGameSqlBuilder.withAll; area is the JSON {type, lat, lon, radius}.
 */
class QuestGameConverter : ConverterImpl<QuestGame>() {

    override fun createInstance(id: Int) = QuestGame(id)

    override val columns: List<String>
        get() = listOf(
            "quest_game.quest_id",
            "quest_game.sequence",
            "quest_game.latitude",
            "quest_game.longitude",
            "quest_game.radius",
            "quest_game.display_marker",
            "quest_game.area",
            "quest_game.photo",
            "quest_game_translation.name",
            "quest_game_translation.description"
        )

    override fun convert(cursor: Cursor, entity: QuestGame): Int {
        val indexes = indexes
        if (indexes[0] != -1) entity.questId = cursor.getInt(indexes[0])
        if (indexes[1] != -1) entity.sequence = cursor.getInt(indexes[1])
        val lat = if (indexes[2] != -1) cursor.getDouble(indexes[2]) else 0.0
        val lng = if (indexes[3] != -1) cursor.getDouble(indexes[3]) else 0.0
        // A position is set only when both coordinates are nonzero; a missing column, latitude 0
        // or longitude 0 leaves position unset.
        if (lat != 0.0 && lng != 0.0) entity.position = LatLng(lat, lng)
        if (indexes[4] != -1) entity.radius = cursor.getInt(indexes[4])
        if (indexes[5] != -1) entity.displayMarker = cursor.getInt(indexes[5])
        if (indexes[6] != -1) {
            // An empty area string gives DONT_SHOW. Missing keys fall back to 0, so {"type":1}
            // becomes Area(1, 0.0, 0.0, 0). Text that is not valid JSON makes the JSONObject
            // constructor throw JSONException.
            entity.area = cursor.getNullableString(indexes[6]).takeIf { it.isNotEmpty() }?.let {
                val json = JSONObject(it)
                AreaType.fromArea(Area(json.optInt("type"), json.optDouble("lat", 0.0), json.optDouble("lon", 0.0), json.optInt("radius")))
            } ?: AreaType.DONT_SHOW
        }
        if (indexes[7] != -1) entity.photo = cursor.getNullableString(indexes[7])
        if (indexes[8] != -1) entity.name = cursor.getNullableString(indexes[8])
        if (indexes[9] != -1) entity.description = cursor.getNullableString(indexes[9])
        // 10 is the number of entries in columns.
        return 10
    }
}
