package pl.norririo.library.view_utils_library.views.bottomSheet

import com.google.android.material.bottomsheet.BottomSheetBehavior

fun BottomSheetBehavior<*>.collapseSheet() {
    state = BottomSheetBehavior.STATE_COLLAPSED
}

/**
 * Hides the sheet; it is made hideable first, as the behaviour refuses to hide otherwise.
 */
fun BottomSheetBehavior<*>.hideSheet() {
    isHideable = true
    state = BottomSheetBehavior.STATE_HIDDEN
}

/**
 * Brings a hidden sheet back collapsed; any other state stays.
 */
fun BottomSheetBehavior<*>.toCollapsedIfHidden() {
    if (state == BottomSheetBehavior.STATE_HIDDEN) state = BottomSheetBehavior.STATE_COLLAPSED
}
