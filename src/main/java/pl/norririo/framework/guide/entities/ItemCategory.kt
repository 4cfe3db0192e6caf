/*
 * Holds an item category and sends it through a Parcel. writeToParcel writes the nine fields in
 * constructor order, and CREATOR reads them back in that same order. Adding or moving a field
 * therefore means changing both sides together.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * A row of item_category with its name in the current language.
 */
class ItemCategory(
    override val id: Int,
    var name: String = "",
    var type: CategoryType = CategoryType.ERROR,
    var parentId: Int = 0,
    var dateModify: Date? = null,
    var sequence: Int = 0,
    var icon: String = "",
    var marker: String = "",
    var publicApp: Boolean = false
) : Entity(id), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order must match CREATOR's reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        // The type is written as its name. CREATOR turns it back with valueOf, which throws for a
        // name that CategoryType does not have.
        writeString(type.name)
        writeInt(parentId)
        writeSerializable(dateModify)
        writeInt(sequence)
        writeString(icon)
        writeString(marker)
        // Written as 1 or 0, and CREATOR treats only 1 as true.
        writeInt(if (publicApp) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemCategory> = object : Parcelable.Creator<ItemCategory> {
            // Null strings read back become empty through orEmpty, which fits the non-null fields.
            override fun createFromParcel(source: Parcel) = ItemCategory(
                source.readInt(),
                source.readString().orEmpty(),
                CategoryType.valueOf(source.readString()!!),
                source.readInt(),
                source.readSerializable() as Date?,
                source.readInt(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readInt() == 1
            )

            override fun newArray(size: Int): Array<ItemCategory?> = arrayOfNulls(size)
        }
    }
}
