package pl.norririo.framework.guide.converters

import android.database.Cursor
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

/**
 * Converts item rows by [getColumns]: their cursor indexes (-1 where the query lacks the column)
 * are looked up once per cursor into [indexes], in the same order. A subclass appends its columns
 * and reads them from the position [convert] returns.
 */
abstract class AbstractSimpleItemConverter<T : AbstractSimpleItem> : Converter<T> {

    var indexes: List<Int> = emptyList()
        private set

    open fun getColumns(): MutableList<String> = mutableListOf(
        "item.category_id", "item.parent_id", "item.latitude", "item.longitude", "item.postal_code", "item.www",
        "item.email", "item.recommended", "item_translation.name", "item.address", "city_name", "item.date_expire",
        "item.date_modify", "item.date_add", "item.phone", "photo_id"
    )

    abstract fun createInstance(id: Int): T

    /**
     * Fills [entity] from the current row; returns the position in [indexes] after its columns.
     */
    open fun convert(cursor: Cursor, entity: T): Int {
        val indexes = indexes
        indexes[0].takeIf { it != -1 }?.let { entity.categoryId = cursor.getInt(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.parentId = cursor.getInt(it) }
        // A row without coordinates keeps no position.
        if (indexes[2] != -1 && indexes[3] != -1 && !cursor.isNull(indexes[2]) && !cursor.isNull(indexes[3])) {
            entity.position = LatLng(cursor.getDouble(indexes[2]), cursor.getDouble(indexes[3]))
        }
        indexes[4].takeIf { it != -1 }?.let { entity.postalCode = cursor.getNullableString(it) }
        indexes[5].takeIf { it != -1 }?.let { entity.www = cursor.getNullableString(it) }
        indexes[6].takeIf { it != -1 }?.let { entity.email = cursor.getNullableString(it) }
        indexes[7].takeIf { it != -1 }?.let { entity.recommended = cursor.getInt(it) }
        indexes[8].takeIf { it != -1 }?.let { entity.name = cursor.getNullableString(it) }
        indexes[9].takeIf { it != -1 }?.let { entity.address = cursor.getNullableString(it) }
        indexes[10].takeIf { it != -1 }?.let { entity.city = cursor.getNullableString(it) }
        indexes[11].takeIf { it != -1 }?.let { entity.dateExpire = cursor.getDate(it) }
        indexes[12].takeIf { it != -1 }?.let { entity.dateModify = cursor.getDate(it) }
        indexes[13].takeIf { it != -1 }?.let { entity.dateAdd = cursor.getDate(it) }
        // Several numbers are stored in one value, separated by commas.
        indexes[14].takeIf { it != -1 }?.let { index ->
            entity.phone = cursor.getNullableString(index).split(',').map { it.trim() }.filter { it.isNotEmpty() }
        }
        indexes[15].takeIf { it != -1 }?.let { entity.photoId = cursor.getInt(it) }
        return 16
    }

    override fun fastConvertToList(cursor: Cursor): List<T> = cursor.use {
        indexes = getColumns().map { cursor.getIndexFromTreespotColumn(it) }
        val idIndex = cursor.getColumnIndexOrThrow("id")
        val list = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) {
            val entity = createInstance(cursor.getInt(idIndex))
            convert(cursor, entity)
            list.add(entity)
        }
        list
    }
}
