/*
 * A centred TextView styled once in init: a rounded background tinted with the theme's
 * colorSurface, text in colorPrimary and a minimum width of 100 dip. setBackgroundRes later swaps
 * only the background drawable.
 */
package pl.norririo.treespot.featureQuest.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import pl.norririo.library.view_utils_library.color.loadIntegerColor
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.treespot.featureQuest.R

class QuestStatusView(context: Context, attrs: AttributeSet?) :
    TextView(context, attrs) {
    init {
        setBackgroundResource(R.drawable.rounded_background_12)
        backgroundTintList =
            context.loadIntegerColor(context.getAttrColorRes(R.attr.colorSurface)).toColorStateList()
        gravity = Gravity.CENTER
        // dip turns 100 dp into pixels for the screen density.
        context?.let { minWidth = it.dip(100) }
        setTextColorResource(context.getAttrColorRes(R.attr.colorPrimary))
    }

    /**
     * The tint list set in init stays on the view, so the new drawable is tinted with colorSurface
     * as well.
     */
    fun setBackgroundRes(backgroundRes: Int) {
        setBackgroundResource(backgroundRes)
    }
}
