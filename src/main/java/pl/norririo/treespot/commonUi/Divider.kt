/*
 * A plain View filled with the divider colour whose height is fixed in onMeasure, while its width
 * is measured as usual.
 */
package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor

/**
 * A line between views: 1dp high unless the layout gives an exact height.
 */
class Divider(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    init {
        setBackgroundColor(context.loadColor(R.color.divider))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An EXACTLY spec, such as a fixed dp layout_height, is kept. AT_MOST or UNSPECIFIED, as
        // from wrap_content, becomes exactly dip(1) pixels.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) heightMeasureSpec
        else MeasureSpec.makeMeasureSpec(dip(1), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }
}
