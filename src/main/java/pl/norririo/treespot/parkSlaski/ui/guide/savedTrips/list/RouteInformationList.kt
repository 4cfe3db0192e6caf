/*
 * A RecyclerView of RouteInformation items that adds nothing to BaseRecyclerView beyond fixing the
 * item type.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.savedTrips.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.commonModel.model.RouteInformation

class RouteInformationList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<RouteInformation>(context, attrs)
