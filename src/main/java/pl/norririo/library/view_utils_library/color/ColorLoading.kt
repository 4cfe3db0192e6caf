package pl.norririo.library.view_utils_library.color

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * The colour of a theme attribute, whether it names a colour resource or holds the value itself.
 */
fun Context.loadColorAttr(@AttrRes attr: Int): ColorValue {
    val value = TypedValue().also { theme.resolveAttribute(attr, it, true) }
    return ColorValue(if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data)
}

fun Fragment.loadColorAttr(@AttrRes attr: Int): ColorValue = requireContext().loadColorAttr(attr)

fun Context.loadIntegerColor(@ColorRes color: Int): ColorValue = ColorValue(ContextCompat.getColor(this, color))
