/*
 * Shows QuestLevel items in a recycler view; all list behaviour comes from BaseRecyclerView, which
 * receives the context and attributes.
 */
package pl.norririo.treespot.questCommon.questLevel.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.questCommon.questLevel.QuestLevel

class QuestLevelList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<QuestLevel>(context, attrs)
