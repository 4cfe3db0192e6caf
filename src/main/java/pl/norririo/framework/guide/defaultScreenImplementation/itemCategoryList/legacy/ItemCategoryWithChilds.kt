/*
 * Pairs a parent ItemCategory with its child categories so both can travel through one Parcel.
 * Identity comes from the parent's id passed to Entity, and equals and hashCode defer to Entity,
 * so two instances with the same parent id compare equal whatever their children.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.library.baseEntity.Entity

class ItemCategoryWithChilds(
    var parentCategory: ItemCategory,
    var childCategories: List<ItemCategory>
) : Entity(parentCategory.id), Parcelable {

    override fun equals(other: Any?) = super.equals(other)

    override fun hashCode() = super.hashCode()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the parent, then the child count, then each child. createFromParcel reads in exactly
     * this order, so a change on one side must be mirrored on the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        parentCategory.writeToParcel(this, flags)
        writeInt(childCategories.size)
        childCategories.forEach {
            it.writeToParcel(this, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemCategoryWithChilds> =
            object : Parcelable.Creator<ItemCategoryWithChilds> {
                override fun createFromParcel(source: Parcel): ItemCategoryWithChilds {
                    val parentCategory = ItemCategory.CREATOR.createFromParcel(source)
                    // With two children the parcel holds parent, 2, child, child; this count sizes
                    // the list and drives the loop below.
                    val size = source.readInt()
                    val childCategories = ArrayList<ItemCategory>(size)
                    for (i in 0 until size) {
                        childCategories.add(ItemCategory.CREATOR.createFromParcel(source))
                    }
                    return ItemCategoryWithChilds(parentCategory, childCategories)
                }

                override fun newArray(size: Int): Array<ItemCategoryWithChilds?> =
                    arrayOfNulls(size)
            }
    }

}
