/*
 * Builds filter rows, each a nested LinearLayout holding a 38dp icon box and a CheckableText, and
 * reads back which texts are checked. Each text's tag carries its meaning, either an enum option
 * or an Int value. Both getters cast the tag of every CheckableText they visit to one type, so a
 * view should be filled through only one add method.
 */
package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.executeOnAllChildViews
import pl.norririo.treespot.commonUi.checkableText.CheckableText
import pl.norririo.treespot.guideCommon.parameter.Parameter

class ParamFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Appends one row for an enum option and stores the option as the text's tag, so
     * getCheckedParameters can return it.
     */
    fun addParam(child: Parameter.Enum.Option, isChecked: Boolean) {
        val layout = LinearLayout(context).also {
            addView(it)
        }
        val image = ImageView(context)
        val checkableText = CheckableText(
            ContextThemeWrapper(
                context,
                R.style.DefaultMultiChoiceCheckableText
            ), null
        ).also {
            it.text = child.name
            it.isChecked = isChecked
            it.tag = child
        }
        child.getIcon().load(image).loadInto(image)
        image.also {
            layout.addView(it)
            // With 8dp padding on each side, the 38dp box leaves 22dp for the icon.
            val padding = dip(8)
            // The image is added to the row first, because updateLayoutParams needs non-null
            // layoutParams, and addView supplies them.
            it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = dip(38)
                width = dip(38)
            }

            it.setPadding(padding, padding, padding, padding)
        }
        checkableText.also {
            layout.addView(it)
            // MATCH_PARENT with weight 1 lets the text fill the row space left beside the icon.
            it.updateLayoutParams<LinearLayout.LayoutParams> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                weight = 1f
            }
        }
    }

    /**
     * Uses the same row layout as addParam but with no icon loaded. The Int value, not the name,
     * becomes the tag.
     */
    fun addBooleanParam(name: String, value: Int, isChecked: Boolean) {
        val layout = LinearLayout(context).also {
            addView(it)
        }
        ImageView(context).also {
            layout.addView(it)
            val padding = dip(8)
            it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = dip(38)
                width = dip(38)
            }
            it.setPadding(padding, padding, padding, padding)
        }.let {
            CheckableText(
                ContextThemeWrapper(
                    context,
                    R.style.DefaultMultiChoiceCheckableText
                ), null
            ).also {
                it.text = name
                it.isChecked = isChecked
                it.tag = value
                layout.addView(it)
                it.updateLayoutParams<LinearLayout.LayoutParams> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    weight = 1f
                }
            }
        }
    }

    /**
     * Collects the tagged options of checked texts in the order they are visited. Returns an empty
     * list when none are checked.
     */
    fun getCheckedParameters(): List<Parameter.Enum.Option> {
        val array: MutableList<Parameter.Enum.Option> = mutableListOf()
        this.executeOnAllChildViews {
            (it as? CheckableText)?.let {
                val param = it.tag as Parameter.Enum.Option
                if (it.isChecked) {
                    array.add(param)
                }
            }
        }
        return array
    }

    /**
     * Returns the Int tags passed to addBooleanParam for the checked texts.
     */
    fun getCheckedBooleanParameters(): List<Int> {
        val array: MutableList<Int> = mutableListOf()
        this.executeOnAllChildViews {
            (it as? CheckableText)?.let {
                val param = it.tag as Int
                if (it.isChecked) {
                    array.add(param)
                }
            }
        }
        return array
    }

    /**
     * Unchecks every text found but leaves the rows in place.
     */
    fun clearCheckBoxes() {
        this.executeOnAllChildViews {
            (it as? CheckableText)?.let { checkableText ->
                checkableText.isChecked = false
            }
        }
    }

}
