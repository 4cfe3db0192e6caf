/*
 * Builds the rows of a RouteInformation list. Each holder inflates RowSavedTripBinding once and
 * rebinds it for every item it shows. A row takes its name, duration and distance from the route.
 * The first point of the route's trace goes to loadLocation together with the row's distance text
 * and arrow views.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.savedTrips.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.units.duration.toStringMinute
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.RowSavedTripBinding
import pl.norririo.treespot.treespotCommon.baseItem.loadLocation

/**
 * A saved trip row: its name, duration and length, and the distance from the user's last known
 * position to the trip's start.
 */
class SavedTripsViewHolderManager : ViewHolderManager<RouteInformation>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<RouteInformation> {
        // Inflated without attaching, since the RecyclerView attaches the row itself.
        val binding = RowSavedTripBinding.inflate(layoutInflater, parent, false)
        return object : BaseViewHolder<RouteInformation>(binding.root) {
            override fun bind(position: Int, entity: RouteInformation) {
                // Both identity kinds carry a name, so the row shows the name whichever kind the
                // route has.
                binding.itemName.text = when (val identifier = entity.identifier) {
                    is RouteIdentity.UUID -> identifier.name
                    is RouteIdentity.Id -> identifier.name
                }
                binding.itemTripInfo.tripDuration.text = entity.attributes.duration.toStringMinute()
                binding.itemTripInfo.tripLength.text = entity.attributes.distance.toStringKmMetres()
                // A trace with no points passes null as the position.
                loadLocation(
                    entity.trace.allPoints.firstOrNull(),
                    binding.itemLocationInfo.findViewById(R.id.item_distance_text),
                    binding.itemLocationInfo.findViewById(R.id.item_distance_arrow),
                    true
                )
            }
        }
    }
}
