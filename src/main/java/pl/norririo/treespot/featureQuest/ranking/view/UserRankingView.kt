/*
 * Custom card that shows the current user's own ranking entry: the position with a trailing dot,
 * the login initial, the localized "you" label and the score.
 */
package pl.norririo.treespot.featureQuest.ranking.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.UserRankingBinding

class UserRankingView(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the card's children become children of this
     * ConstraintLayout.
     */
    private val viewBinding = UserRankingBinding.inflate(context.layoutInflater, this, true)

    fun loadUser(ranking: Ranking) {
        viewBinding.position.text = "${ranking.no}."
        viewBinding.letter.text = ranking.login.firstOrNull()?.toString().orEmpty()
        viewBinding.userName.text = context.getString(R.string.you)
        viewBinding.score.text = ranking.score.toString()
    }
}
