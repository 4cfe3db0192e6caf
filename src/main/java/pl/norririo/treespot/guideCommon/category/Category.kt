/*
 * Models guide categories as a two-level tree that can be passed through Android Parcels. The
 * sealed Category holds the shared fields and builds icon and marker photos from UrlProvider,
 * while a Parent carries its list of Child entries and each Child records its parentId. A Parent
 * is flattened by writing its own fields, then the child count, then each child's fields inline.
 * Its CREATOR reads them back in that exact order through Child.CREATOR.
 */
package pl.norririo.treespot.guideCommon.category

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * Identity for equalsById is the id alone. hasIcon and hasMarker are private and only decide
 * whether the photo getters ask UrlProvider for a URL.
 */
sealed class Category(
    val id: Int,
    val name: String,
    val type: CategoryType,
    private val hasIcon: Boolean,
    private val hasMarker: Boolean,
    val isVisibleInApp: Boolean
) : Parcelable, IdentifiableEntity {
    /**
     * Matches any Category with the same id, so a Child and a Parent that share an id count as the
     * same entity, whatever their names or other fields.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return other is Category && other.id == id
    }

    /**
     * When hasIcon is false, no URL is requested and a Photo.Url over an empty string is returned.
     */
    fun getIconPhoto(size: ImageSize): Photo =
        if (hasIcon) Photo.Url(UrlProvider.getCategoryIconUrl(id, size)) else  Photo.Url("")

    /**
     * Follows the same rule as getIconPhoto, gated by hasMarker and using the marker URL.
     */
    fun getMarkerPhoto(size: ImageSize): Photo =
        if (hasMarker) Photo.Url(UrlProvider.getCategoryMarkerUrl(id, size)) else Photo.Url("")

    /**
     * Lists the children under a category: a Parent returns its own list, and a Child returns a
     * one-element list holding itself, so callers can treat both kinds alike.
     */
    abstract val childCategories: List<Child>
    data class Child(
        private val _id: Int,
        private val _name: String,
        private val _type: CategoryType,
        private val _hasIcon: Boolean,
        private val _hasMarker: Boolean,
        private val _isVisibleInApp: Boolean,
        val parentId: Int
    ) : Category(_id, _name, _type, _hasIcon, _hasMarker, _isVisibleInApp) {

        override val childCategories: List<Child>
            get() = listOf(this)

        override fun describeContents(): Int {
            return 0
        }

        // The field order here is the wire format. createFromParcel must read the same seven
        // values in the same order, and Parent.writeToParcel calls this method to embed its
        // children. Booleans are stored as 1 or 0, and the type is stored by its enum name.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(_id)
            out.writeString(_name)
            out.writeString(_type.name)
            out.writeInt(if (_hasIcon) 1 else 0)
            out.writeInt(if (_hasMarker) 1 else 0)
            out.writeInt(if (_isVisibleInApp) 1 else 0)
            out.writeInt(parentId)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Child> = object : Parcelable.Creator<Child> {

                // Reads the values back in write order. A null string makes the !! throw, and a
                // type name not found in CategoryType makes valueOf throw
                // IllegalArgumentException.
                override fun createFromParcel(parcel: Parcel): Child = Child(
                    parcel.readInt(),
                    parcel.readString()!!,
                    CategoryType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt()
                )

                override fun newArray(size: Int): Array<Child?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Parent(
        private val _id: Int,
        private val _name: String,
        private val _type: CategoryType,
        private val _hasIcon: Boolean,
        private val _hasMarker: Boolean,
        private val _isVisibleInApp: Boolean,
        val children: List<Child>
    ) : Category(_id, _name, _type, _hasIcon, _hasMarker, _isVisibleInApp) {

        override val childCategories: List<Child>
            get() = children

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the six shared fields as Child does, then the child count, then each child's
         * fields back to back with no per-child header. For example, with two children the count 2
         * is followed by two blocks of seven values.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(_id)
            out.writeString(_name)
            out.writeString(_type.name)
            out.writeInt(if (_hasIcon) 1 else 0)
            out.writeInt(if (_hasMarker) 1 else 0)
            out.writeInt(if (_isVisibleInApp) 1 else 0)
            out.writeInt(children.size)
            children.forEach {
                it.writeToParcel(out, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Parent> = object : Parcelable.Creator<Parent> {

                override fun createFromParcel(parcel: Parcel): Parent {
                    val id = parcel.readInt()
                    val name = parcel.readString()!!
                    val type = CategoryType.valueOf(parcel.readString()!!)
                    val hasIcon = parcel.readInt() != 0
                    val hasMarker = parcel.readInt() != 0
                    val isVisibleInApp = parcel.readInt() != 0
                    // The count read here tells how many inline child blocks follow. Reading them
                    // through Child.CREATOR keeps the parcel position in step with what
                    // writeToParcel wrote.
                    val childrenSize = parcel.readInt()
                    val children = ArrayList<Child>(childrenSize)
                    repeat(childrenSize) {
                        children += Child.CREATOR.createFromParcel(parcel)
                    }
                    return Parent(
                        id,
                        name,
                        type,
                        hasIcon,
                        hasMarker,
                        isVisibleInApp,
                        children
                    )
                }

                override fun newArray(size: Int): Array<Parent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
