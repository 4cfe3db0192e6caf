/*
 * RecyclerView list of QuestGame items whose constructor suits XML layout inflation; all behaviour
 * comes from BaseRecyclerView.
 */
package pl.norririo.treespot.questCommon.quest.list

import android.content.Context
import android.util.AttributeSet

import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.treespot.questCommon.questGame.QuestGame

class QuestGameList(context: Context, attrs: AttributeSet?) : BaseRecyclerView<QuestGame>(context, attrs)
