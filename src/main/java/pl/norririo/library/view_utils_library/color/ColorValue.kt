package pl.norririo.library.view_utils_library.color

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * A colour as one ARGB int.
 */
data class ColorValue(@ColorInt val colorValue: Int) {

    fun toColorStateList(): ColorStateList = ColorStateList.valueOf(colorValue)

    companion object {
        /**
         * With [alpha] the colour is taken as RGB and made fully opaque (so 0xRRGGBB values from
         * the data work); without it the colour's own alpha is kept, e.g. a white at alpha 120.
         */
        fun fromColor(@ColorInt color: Int, alpha: Boolean): ColorValue =
            ColorValue(if (alpha) color or 0xFF000000.toInt() else color)

        /**
         * From [rgb] (one 0xRRGGBB value, as the router's colour params hold it), [red, green,
         * blue] (opaque) or [red, green, blue, alpha], each 0..255. Null when [values] is null;
         * other sizes or values out of range give null, or throw IllegalArgumentException with
         * [throwOnException].
         */
        fun fromIntArray(values: IntArray?, throwOnException: Boolean = false): ColorValue? {
            if (values == null) return null
            if (values.size == 1 && values[0] in 0..0xFFFFFF) return fromColor(values[0], alpha = true)
            if ((values.size != 3 && values.size != 4) || values.any { it !in 0..255 }) {
                if (throwOnException) throw IllegalArgumentException("Not a colour: ${values.contentToString()}")
                return null
            }
            val alpha = if (values.size == 4) values[3] else 255
            return ColorValue(Color.argb(alpha, values[0], values[1], values[2]))
        }
    }
}
