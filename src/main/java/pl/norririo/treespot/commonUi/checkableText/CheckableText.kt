package pl.norririo.treespot.commonUi.checkableText

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/**
 * A text checked and unchecked by a tap; the check mark comes from its style
 * (DefaultMultiChoiceCheckableText, DefaultSingleChoiceCheckableText).
 */
class CheckableText(context: Context, attrs: AttributeSet?) : AppCompatCheckedTextView(context, attrs) {

    /**
     * Told of every change of the checked state; set by a CheckableTextGroup.
     */
    internal var onCheckedChanged: ((CheckableText) -> Unit)? = null

    init {
        // A tap reaches performClick only on a clickable view.
        isClickable = true
    }

    override fun setChecked(checked: Boolean) {
        val changed = checked != isChecked
        super.setChecked(checked)
        // Also called by the super constructor, before the listener exists.
        if (changed) onCheckedChanged?.invoke(this)
    }

    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }
}
