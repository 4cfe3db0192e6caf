package pl.norririo.library.view_utils_library.insets

import android.view.WindowInsets
import androidx.lifecycle.LiveData

/**
 * The system window insets (status bar, navigation bar...) of a window, in pixels.
 */
data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int) {

    @Suppress("DEPRECATION")
    constructor(insets: WindowInsets) : this(
        insets.systemWindowInsetLeft,
        insets.systemWindowInsetTop,
        insets.systemWindowInsetRight,
        insets.systemWindowInsetBottom
    )

    val systemWindowInsetLeft: Int get() = left
    val systemWindowInsetTop: Int get() = top
    val systemWindowInsetRight: Int get() = right
    val systemWindowInsetBottom: Int get() = bottom
}

/**
 * Implemented by an activity (or fragment) that shares the insets its window receives.
 */
interface InsetsProvider {
    val insetsLiveData: LiveData<Insets>
}
