/*
 * A recycler view of events; its (context, attrs) constructor lets layouts inflate it.
 */
package pl.norririo.treespot.guideCommon.event.list

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.guideCommon.event.Event

class EventList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Event>(context, attrs)
