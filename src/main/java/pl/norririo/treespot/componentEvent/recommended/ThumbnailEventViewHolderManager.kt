/*
 * Inflates the thumbnail event row for each view holder and keeps the binding's views as the
 * holder's fields, handed in at creation. Each bind then only writes one Event into those four
 * views, so a recycled holder shows nothing of the event it held before.
 */
package pl.norririo.treespot.componentEvent.recommended

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.componentEvent.R
import pl.norririo.treespot.componentEvent.databinding.RowThumbnailEventBinding
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

/**
 * Event cards for a horizontal list: photo, category icon, name and when the event takes place.
 */
class ThumbnailEventViewHolderManager : ViewHolderManager<Event>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Event> =
        with(RowThumbnailEventBinding.inflate(layoutInflater, parent, false)) {
            // The viewType is not read, so every row uses this one layout.
            EventViewHolder(root, itemName, itemDate, itemImage, itemCategoryImage)
        }

    private class EventViewHolder(
        itemView: View,
        private val name: TextView,
        private val date: TextView,
        private val image: ImageView,
        private val categoryImage: ImageView,
    ) : BaseViewHolder<Event>(itemView) {

        override fun bind(position: Int, entity: Event) {
            loadItemName(entity, name)
            loadItemImage(entity, image, Photo.Resource(R.drawable.no_photo), ImageSize.MEDIUM)
            // The date line is the text the event's createTimeString returns.
            date.text = entity.createTimeString()
            // The category photo is requested at the small size, while the main photo uses the
            // medium size, and both load and loadInto are given the same categoryImage view.
            entity.getCategoryPhoto(ImageSize.SMALL).load(categoryImage).loadInto(categoryImage)
        }
    }
}
