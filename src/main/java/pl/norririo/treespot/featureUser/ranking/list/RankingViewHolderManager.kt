/*
 * Builds the rows of the ranking list. createViewHolder inflates the same row layout for every
 * view type and wraps it in RankingViewHolder, whose bind fills that row from one
 * UserPositionInRanking.
 */
package pl.norririo.treespot.featureUser.ranking.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.databinding.RowRankingPositionBinding
import pl.norririo.treespot.featureUser.ranking.viewData.UserPositionInRanking

class RankingViewHolderManager : ViewHolderManager<UserPositionInRanking>() {

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<UserPositionInRanking> =
        RankingViewHolder(RowRankingPositionBinding.inflate(layoutInflater, parent, false))

    private class RankingViewHolder(
        private val viewBinding: RowRankingPositionBinding
    ) : BaseViewHolder<UserPositionInRanking>(viewBinding.root) {

        override fun bind(position: Int, entity: UserPositionInRanking) = with(viewBinding) {
            val ranking = entity.positionInRanking
            // A place of 3 shows as "3."; users with the same score show the same number.
            this.position.text = ranking.no.toString() + "."
            // The first character of the login; an empty login gives empty text, since firstOrNull
            // returns null there.
            letter.text = ranking.login.firstOrNull()?.toString().orEmpty()
            // The signed-in user's own row shows the "you" string instead of the login, while the
            // letter above still comes from the login.
            userName.text = if (entity.isUser) root.context.getString(R.string.you) else ranking.login
            score.text = ranking.score.toString()
        }
    }
}
