package pl.norririo.library.view_utils_library

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Density-independent pixels to pixels, e.g. 8 dp is 12 px on an hdpi screen.
 */
fun Context.dipF(value: Int): Float = value * resources.displayMetrics.density

fun Context.dip(value: Int): Int = dipF(value).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun View.dipF(value: Int): Float = context.dipF(value)

fun Fragment.dip(value: Int): Int = requireContext().dip(value)

fun Fragment.dipF(value: Int): Float = requireContext().dipF(value)
