/*
 * Fills a WardrobeItem from a cursor row of the changing room query: createInstance makes it for
 * the row's id, and convert reads five columns into name, photo name, price, store id and
 * collection id. The columns are in the same order WardrobeItemSqlBuilder.withAll adds them.
 */
package pl.norririo.framework.mall.converter.wardrobe

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.wardrobe.WardrobeItem

class WardrobeItemConverter : ConverterImpl<WardrobeItem>() {

    override val columns: List<String> = listOf(
        "changing_room_item.name", "changing_room_item.photo_name", "changing_room_item.price",
        "changing_room_item.store_id", "changing_room_item.collection_id"
    )

    override fun createInstance(id: Int) = WardrobeItem(id = id)

    override fun convert(cursor: Cursor, entity: WardrobeItem): Int {
        indexes[0].takeIf { it != -1 }?.let { entity.name = cursor.getNullableString(it) }
        indexes[1].takeIf { it != -1 }?.let { entity.photoName = cursor.getNullableString(it) }
        // Price is read as a double, and the store and collection ids are read as ints.
        indexes[2].takeIf { it != -1 }?.let { entity.price = cursor.getDouble(it) }
        indexes[3].takeIf { it != -1 }?.let { entity.storeId = cursor.getInt(it) }
        indexes[4].takeIf { it != -1 }?.let { entity.collectionId = cursor.getInt(it) }
        return 5
    }
}
