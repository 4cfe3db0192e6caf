package pl.norririo.treespot.guideUi.trip.detail

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import pl.norririo.treespot.guideUi.R

/**
 * Backgrounds of the trip's bottom sheet: the top corners are rounded by [cornerRadius] (px)
 * while the sheet is collapsed and straighten as it is dragged open.
 */
class BackgroundCreator(context: Context, private val cornerRadius: Int) {

    private val color = ContextCompat.getColor(context, R.color.white)

    /**
     * The background for the sheet opened by [slideOffset] (0 collapsed, 1 expanded).
     */
    fun create(slideOffset: Float): Drawable {
        val radius = cornerRadius * (1 - slideOffset.coerceIn(0f, 1f))
        return GradientDrawable().apply {
            setColor(color)
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }
}
