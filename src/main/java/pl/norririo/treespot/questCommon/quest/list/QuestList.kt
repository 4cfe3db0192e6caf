/*
 * RecyclerView list of Quest items, inflatable from XML layouts, with behaviour inherited entirely
 * from BaseRecyclerView.
 */
package pl.norririo.treespot.questCommon.quest.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.questCommon.quest.Quest

class QuestList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<Quest>(context, attrs)
