/*
 * Fills one points-history row from a PointAcquiredEvent, binding the row's views once per holder
 * and reusing them on each bind.
 */
package pl.norririo.treespot.featureUser.account.points

import android.view.View
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.databinding.RowAcquiredPointsEventBinding

class PointAcquiredViewHolder(rowView: View) : BaseViewHolder<PointAcquiredEvent>(rowView) {

    private val viewBinding = RowAcquiredPointsEventBinding.bind(rowView)

    override fun bind(position: Int, entity: PointAcquiredEvent) {
        val resources = itemView.resources
        viewBinding.rowDescription.text = entity.description
        // The id and the points go in as format arguments, each into its own string resource.
        viewBinding.rowId.text = resources.getString(R.string.points_event_number, entity.id)
        viewBinding.rowPoints.text = resources.getString(R.string.points_acquired, entity.points)
    }
}
