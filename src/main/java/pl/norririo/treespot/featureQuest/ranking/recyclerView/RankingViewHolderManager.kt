/*
 * Supplies view holders for the ranking list. Every item reports view type 0, so each row is
 * inflated from row_ranking and wrapped in a RankingViewHolder.
 */
package pl.norririo.treespot.featureQuest.ranking.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.ranking.model.UserRanking

class RankingViewHolderManager: ViewHolderManager<UserRanking>() {
    override fun getType(item: UserRanking, position: Int): Int {
        return 0
    }

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<UserRanking> {
        // Passing false leaves attaching the row to the list itself.
        val itemView = layoutInflater.inflate(R.layout.row_ranking, parent, false)
        return RankingViewHolder(itemView)
    }
}
