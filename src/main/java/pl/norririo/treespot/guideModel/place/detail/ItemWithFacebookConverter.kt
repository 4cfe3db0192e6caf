/*
 * Maps a cursor row to an ItemWithFacebook by running the base item conversion, then reading one
 * extra Facebook URL column.
 */
package pl.norririo.treespot.guideModel.place.detail

import android.database.Cursor
import pl.norririo.framework.guide.converters.AbstractItemConverter

class ItemWithFacebookConverter : AbstractItemConverter<ItemWithFacebook>() {

    override fun getColumns(): MutableList<String> {
        val columns = super.getColumns()
        columns.add(ItemTable.Columns.FACEBOOK_URL)
        return columns
    }

    override fun convert(cursor: Cursor, entity: ItemWithFacebook): Int {
        // The base returns the next slot in indexes, and FACEBOOK_URL sits there because
        // getColumns appended it last.
        var i = super.convert(cursor, entity)

        val facebookUrlIndex = indexes[i++]
        // An index of -1 means the cursor lacks the column, so facebookUrl is left as it was.
        if (facebookUrlIndex != -1) {
            val facebookUrl = cursor.getString(facebookUrlIndex)
            entity.facebookUrl = facebookUrl
        }

        return i
    }

    override fun createInstance(id: Int): ItemWithFacebook {
        return ItemWithFacebook(id)
    }

}
