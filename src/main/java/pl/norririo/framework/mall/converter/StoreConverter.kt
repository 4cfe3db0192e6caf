/*
 * Fills a Store from a cursor row of a store query: createInstance makes the entity for a row's
 * id, then convert reads the thirteen listed columns into its fields. indexes[n] pairs with the
 * n-th name in columns, and an index of -1 makes convert skip that field, so the Store keeps the
 * value it already had.
 */
package pl.norririo.framework.mall.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.Store

class StoreConverter : ConverterImpl<Store>() {

    /**
     * photo_id is named without a table prefix, unlike the other twelve columns.
     */
    override val columns: List<String> = listOf(
        "store.thumb_id", "store.level", "store.code", "store.address", "store.phone", "store.email", "store.www",
        "store_translation.name", "store_translation.description", "store.logo", "store.has_promotions",
        "store.sunday_opened", "photo_id"
    )

    override fun createInstance(id: Int) = Store(id)

    override fun convert(cursor: Cursor, entity: Store): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.thumbId = cursor.getInt(it) }
        // Unlike the other int columns, a NULL level is not read, so the entity keeps its own
        // level.
        indexes[1].takeIf { it != -1 && !cursor.isNull(it) }?.let { entity.level = cursor.getInt(it) }
        indexes[2].takeIf { it != -1 }?.let { entity.code = cursor.getNullableString(it) }
        indexes[3].takeIf { it != -1 }?.let { entity.address = cursor.getNullableString(it) }
        indexes[4].takeIf { it != -1 }?.let { entity.phone = cursor.getNullableString(it) }
        indexes[5].takeIf { it != -1 }?.let { entity.email = cursor.getNullableString(it) }
        indexes[6].takeIf { it != -1 }?.let { entity.www = cursor.getNullableString(it) }
        indexes[7].takeIf { it != -1 }?.let { entity.name = cursor.getNullableString(it) }
        indexes[8].takeIf { it != -1 }?.let { entity.description = cursor.getNullableString(it) }
        indexes[9].takeIf { it != -1 }?.let { entity.logo = cursor.getNullableString(it) }
        indexes[10].takeIf { it != -1 }?.let { entity.hasPromotions = cursor.getBoolean(it) }
        indexes[11].takeIf { it != -1 }?.let { entity.sundayOpened = cursor.getBoolean(it) }
        indexes[12].takeIf { it != -1 }?.let { entity.photoId = cursor.getInt(it) }
        // The returned count equals the size of columns, thirteen.
        return 13
    }
}
