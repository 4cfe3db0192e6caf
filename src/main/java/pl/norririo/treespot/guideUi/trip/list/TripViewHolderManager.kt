/*
 * Creates the rows of the full trip list. It inflates RowTripBinding without attaching it to the
 * parent and passes its views, the location view included, to TripViewHolder, which then shows the
 * distance from the user.
 */
package pl.norririo.treespot.guideUi.trip.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideUi.databinding.RowTripBinding

class TripViewHolderManager : ViewHolderManager<Trip>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Trip> =
        with(RowTripBinding.inflate(layoutInflater, parent, false)) {
            TripViewHolder(root, itemName, itemImage, itemCategoryImage, itemTripInfo, itemLocationInfo)
        }
}
