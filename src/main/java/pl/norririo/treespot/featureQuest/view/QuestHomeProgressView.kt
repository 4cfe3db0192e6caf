/*
 * Shows the first character of the user's name in the circleLetter label, with the binding layout
 * inflated once when the view is built and attached to the view itself.
 */
package pl.norririo.treespot.featureQuest.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.featureQuest.databinding.ViewQuestHomeProgressBinding
import pl.norririo.treespot.featureQuest.user.widget.UserWidgetInfo

class QuestHomeProgressView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    private val viewBinding = ViewQuestHomeProgressBinding.inflate(context.layoutInflater, this, true)
    fun bind(userWidgetInfo: UserWidgetInfo?) {
        viewBinding.apply {
            // A null info, a null name or an empty name all leave the label empty; a name such as
            // "Oak" shows "O".
            circleLetter.text = userWidgetInfo?.userName?.firstOrNull()?.toString().orEmpty()
        }
    }
}
