/*
 * Defines the ranking list widget, a BaseRecyclerView specialised to hold UserRanking entries.
 */
package pl.norririo.treespot.featureQuest.ranking.model

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.lists.recyclerView.BaseRecyclerView

class UserRankingList(context: Context, attrs: AttributeSet?)
    : BaseRecyclerView<UserRanking>(context, attrs)
