package pl.norririo.treespot.commonUi.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.commonUi.R

/**
 * A dot for each page of a pager; the dot of the page shown is marked.
 */
class IndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Replaces the dots with [size] new ones, the first marked.
     */
    fun create(size: Int) {
        removeAllViews()
        repeat(size) {
            addView(View(context).apply { setBackgroundResource(R.drawable.indicator_dot) },
                LayoutParams(dip(8), dip(8)).apply { setMargins(dip(4), 0, dip(4), 0) })
        }
        select(0)
    }

    fun select(position: Int) {
        children.forEachIndexed { index, dot -> dot.isSelected = index == position }
    }
}
