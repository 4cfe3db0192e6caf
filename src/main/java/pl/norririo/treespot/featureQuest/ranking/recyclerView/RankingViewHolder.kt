/*
 * Binds one UserRanking row of the ranking list to its four text views: the position number with a
 * trailing dot, the first letter of the login, a display name and the score. Rows for other
 * players show their login. The current user's row shows the localized "you" string instead. An
 * empty login leaves the letter view blank rather than failing.
 */
package pl.norririo.treespot.featureQuest.ranking.recyclerView

import android.view.View
import android.widget.TextView
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.ranking.model.UserRanking

class RankingViewHolder(itemView: View) : BaseViewHolder<UserRanking>(itemView) {

    private val positionText: TextView = itemView.findViewById(R.id.position)
    private val letterText: TextView = itemView.findViewById(R.id.letter)
    private val userNameText: TextView = itemView.findViewById(R.id.user_name)
    private val scoreText: TextView = itemView.findViewById(R.id.score)

    override fun bind(position: Int, entity: UserRanking) {
        positionText.text = "${entity.no}."
        letterText.text = entity.login.firstOrNull()?.toString().orEmpty()
        val userName = entity.login.takeIf { entity.isUser.not() }
                ?: TreespotApplication.getString(R.string.you)
        userNameText.text = userName
        scoreText.text = entity.score.toString()
    }
}
