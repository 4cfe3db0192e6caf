/*
 * Binds a place to a row whose optional views differ between layouts. Name and image are always
 * bound. Address, category icon and distance are bound only when the layout passed those views in.
 * Full rows, thumbnail cards and on-trip cards all use this holder.
 */
package pl.norririo.treespot.guideUi.place.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonUi.LocationView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

/**
 * A place row: name and photo, and where the row has them, address, category icon and the
 * distance from the user's last known position.
 */
class PlaceViewHolder(
    itemView: View,
    private val name: TextView,
    private val image: ImageView,
    private val address: TextView? = null,
    private val categoryImage: ImageView? = null,
    private val locationInfo: LocationView? = null,
) : BaseViewHolder<Place>(itemView) {

    override fun bind(position: Int, entity: Place) {
        loadItemName(entity, name)
        loadItemImage(entity, image, Photo.Resource(R.drawable.no_photo), ImageSize.MEDIUM)
        // The address view is hidden when the address is empty. Its text is still set on each
        // bind, so a recycled row never keeps an old address.
        address?.setVisibilityBoolean(entity.address.isNotEmpty())
        address?.text = entity.address
        // The small category photo is loaded into the view on every bind.
        categoryImage?.let { entity.getCategoryPhoto(ImageSize.SMALL).load(it).loadInto(it) }
        // The distance text and arrow are looked up by id inside the location view on every bind,
        // so that view's layout must contain both ids.
        if (locationInfo != null) {
            loadLocation(entity, locationInfo.findViewById(R.id.item_distance_text), locationInfo.findViewById(R.id.item_distance_arrow), true)
        }
    }
}
