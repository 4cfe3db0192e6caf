/*
 * A LinearLayout that hooks each CheckableText child as it is added, so checking one unchecks its
 * siblings.
 */
package pl.norririo.treespot.commonUi.checkableText

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

/**
 * CheckableTexts of which at most one is checked: checking one unchecks the others.
 */
class CheckableTextGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Null when none is checked; otherwise the first checked child in layout order.
     */
    val checked: CheckableText?
        get() = children.filterIsInstance<CheckableText>().firstOrNull { it.isChecked }

    /**
     * Children that are not CheckableText are added without a hook.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child as? CheckableText)?.onCheckedChanged = { text ->
            if (text.isChecked) {
                // Unchecking the others fires their own hooks, but those do nothing on an
                // unchecked text, so this does not loop.
                children.filterIsInstance<CheckableText>().filter { it !== text }.forEach { it.isChecked = false }
            }
        }
    }
}
