package pl.norririo.library.view_utils_library

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment

@ColorInt
fun Context.loadColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

@ColorInt
fun Fragment.loadColor(@ColorRes color: Int): Int = requireContext().loadColor(color)

@ColorInt
@JvmName("loadColorOf")
fun loadColor(context: Context, @ColorRes color: Int): Int = context.loadColor(color)

private fun Context.resolveAttr(@AttrRes attr: Int): TypedValue =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }

/**
 * The colour resource a theme attribute points to (0 when it holds a plain colour value).
 */
@ColorRes
fun Context.getAttrColorRes(@AttrRes attr: Int): Int = resolveAttr(attr).resourceId

@ColorRes
@JvmName("getAttrColorResOf")
fun getAttrColorRes(context: Context, @AttrRes attr: Int): Int = context.getAttrColorRes(attr)

/**
 * The colour of a theme attribute, whether it names a colour resource or holds the value itself.
 */
@ColorInt
fun Context.loadColorAttr(@AttrRes attr: Int): Int {
    val value = resolveAttr(attr)
    return if (value.resourceId != 0) loadColor(value.resourceId) else value.data
}

@ColorInt
fun Fragment.loadColorAttr(@AttrRes attr: Int): Int = requireContext().loadColorAttr(attr)

@ColorInt
@JvmName("loadColorAttrOf")
fun loadColorAttr(context: Context, @AttrRes attr: Int): Int = context.loadColorAttr(attr)

/**
 * The same colour with alpha [alpha] in 0..255.
 */
@ColorInt
fun Int.setAlphaOnColor(alpha: Int): Int = ColorUtils.setAlphaComponent(this, alpha)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

fun TextView.setTextColorResource(@ColorRes color: Int) = setTextColor(context.loadColor(color))

fun TextView.setTextColorAttrResource(@AttrRes attr: Int) = setTextColor(context.loadColorAttr(attr))

fun ImageView.setTintColorResource(@ColorRes color: Int) =
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(context.loadColor(color)))

fun ImageView.setTintColorAttrResource(@AttrRes attr: Int) =
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(context.loadColorAttr(attr)))
