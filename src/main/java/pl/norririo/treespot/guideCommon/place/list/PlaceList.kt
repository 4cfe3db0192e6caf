/*
 * A RecyclerView of places that can be inflated from XML through the two-argument view
 * constructor.
 */
package pl.norririo.treespot.guideCommon.place.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.place.Place

class PlaceList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Place>(context, attrs)
