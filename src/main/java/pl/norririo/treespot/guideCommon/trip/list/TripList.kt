/*
 * A list view typed to Trip that adds nothing of its own to BaseRecyclerView, which it extends.
 */
package pl.norririo.treespot.guideCommon.trip.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.trip.Trip

class TripList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Trip>(context, attrs)
