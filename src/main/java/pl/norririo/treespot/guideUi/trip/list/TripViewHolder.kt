/*
 * Binds one Trip to a row by handing each field to the shared item loaders, and the category icon
 * to the trip's own photo loader. TripViewHolderManager builds it with a LocationView and
 * ThumbnailTripViewHolderManager builds it without one. A recycled row is bound again with another
 * trip, which overwrites each view that bind sets.
 */
package pl.norririo.treespot.guideUi.trip.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.commonUi.LocationView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.guideUi.databinding.RowTripInfoBinding
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDistance
import pl.norririo.treespot.treespotCommon.baseItem.loadItemDuration
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

/**
 * A trip row: name, photo, category icon, duration and length, and where the row has it, the
 * distance from the user's last known position to the trip's start.
 */
class TripViewHolder(
    itemView: View,
    private val name: TextView,
    private val image: ImageView,
    private val categoryImage: ImageView,
    private val tripInfo: RowTripInfoBinding,
    private val locationInfo: LocationView? = null,
) : BaseViewHolder<Trip>(itemView) {

    override fun bind(position: Int, entity: Trip) {
        loadItemName(entity, name)
        loadItemImage(entity, image, Photo.Resource(R.drawable.no_photo), ImageSize.MEDIUM)
        // The category icon is loaded at the small image size, while the main photo above uses the
        // medium one.
        entity.getCategoryPhoto(ImageSize.SMALL).load(categoryImage).loadInto(categoryImage)
        loadItemDuration(entity, tripInfo.tripDuration)
        loadItemDistance(entity, tripInfo.tripLength)
        // Thumbnail cards pass no LocationView, so they skip the distance. Its text and arrow
        // views are looked up by id on each bind.
        if (locationInfo != null) {
            loadLocation(entity, locationInfo.findViewById(R.id.item_distance_text), locationInfo.findViewById(R.id.item_distance_arrow), true)
        }
    }
}
