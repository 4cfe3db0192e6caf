/*
 * Creates full place rows from the row layout. Every optional view is passed to the holder, so
 * address, category icon and distance are all shown.
 */
package pl.norririo.treespot.guideUi.place.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideUi.databinding.RowPlaceBinding

class PlaceViewHolderManager : ViewHolderManager<Place>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Place> =
        with(RowPlaceBinding.inflate(layoutInflater, parent, false)) {
            // Passing all six views turns on every optional part of PlaceViewHolder.
            PlaceViewHolder(root, itemName, itemImage, itemAddress, itemCategoryImage, itemLocationInfo)
        }
}
