/*
 * Creates the small on-trip place cards. Only the root, name and image views go to
 * PlaceViewHolder, so address, category icon and distance are never bound even if the layout had
 * such views.
 */
package pl.norririo.treespot.guideUi.place.onTrip

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideUi.databinding.RowPlaceOnTripBinding
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolder

/**
 * Small cards (photo and name) of the places along a trip, shown over its map.
 */
class OnTripPlaceViewHolderManager : ViewHolderManager<Place>() {

    /**
     * viewType does not change the layout.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Place> =
        with(RowPlaceOnTripBinding.inflate(layoutInflater, parent, false)) { PlaceViewHolder(root, itemName, itemImage) }
}
