/*
 * Creates place cards for horizontal lists from the thumbnail layout. Name, image, address and
 * category icon are bound, but no distance, because no location view is passed.
 */
package pl.norririo.treespot.guideUi.place.recommended

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideUi.databinding.RowThumbnailPlaceBinding
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolder

/**
 * Place cards for a horizontal list.
 */
class ThumbnailPlaceViewHolderManager : ViewHolderManager<Place>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Place> =
        with(RowThumbnailPlaceBinding.inflate(layoutInflater, parent, false)) {
            // Without the location argument the holder skips the distance lookup on every bind.
            PlaceViewHolder(root, itemName, itemImage, itemAddress, itemCategoryImage)
        }
}
