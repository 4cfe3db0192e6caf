package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import pl.norririo.library.view_utils_library.dip

/**
 * Colours and sizes (in pixels) of the circles DefaultIconGenerator draws.
 */
class IconStyle private constructor(
    val clusterBackgroundColor: Int,
    val clusterStrokeColor: Int,
    val clusterTextColor: Int,
    val clusterIconSize: Int,
    val clusterItemIconSize: Int,
    val strokeWidth: Int,
    val textSize: Float
) {

    class Builder(context: Context) {
        private var clusterBackgroundColor = Color.rgb(0x30, 0x7d, 0x3b)
        private var clusterStrokeColor = Color.WHITE
        private var clusterTextColor = Color.WHITE
        private val clusterIconSize = context.dip(40)
        private val clusterItemIconSize = context.dip(18)
        private val strokeWidth = context.dip(2)
        private val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)

        fun setClusterBackgroundColor(color: Int) = apply { clusterBackgroundColor = color }

        fun setClusterStrokeColor(color: Int) = apply { clusterStrokeColor = color }

        fun setClusterTextColor(color: Int) = apply { clusterTextColor = color }

        fun build() = IconStyle(
            clusterBackgroundColor, clusterStrokeColor, clusterTextColor,
            clusterIconSize, clusterItemIconSize, strokeWidth, textSize
        )
    }
}
