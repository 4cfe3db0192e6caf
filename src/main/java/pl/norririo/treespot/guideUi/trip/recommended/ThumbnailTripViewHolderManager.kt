/*
 * Creates horizontal trip cards by inflating RowThumbnailTripBinding and reusing TripViewHolder
 * for the binding.
 */
package pl.norririo.treespot.guideUi.trip.recommended

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideUi.databinding.RowThumbnailTripBinding
import pl.norririo.treespot.guideUi.trip.list.TripViewHolder

/**
 * Trip cards for a horizontal list.
 */
class ThumbnailTripViewHolderManager : ViewHolderManager<Trip>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Trip> =
        with(RowThumbnailTripBinding.inflate(layoutInflater, parent, false)) {
            // No location view is passed, so locationInfo stays null and the cards show no
            // distance from the user.
            TripViewHolder(root, itemName, itemImage, itemCategoryImage, itemTripInfo)
        }
}
