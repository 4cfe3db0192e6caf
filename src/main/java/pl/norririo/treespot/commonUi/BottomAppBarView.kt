/*
 * Sets the bottom app bar's background tint from theme attributes: colorSurface only in dark mode
 * with high contrast off, and colorPrimary in every other case.
 */
package pl.norririo.treespot.commonUi

import android.content.res.ColorStateList
import android.content.res.Configuration
import com.google.android.material.bottomappbar.BottomAppBar
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.treespot.commonModel.ApplicationPreferences

fun BottomAppBar.prepareColor() {
    val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    // An undefined night mode counts as light, so it gets colorPrimary.
    val isDarkMode = when (currentNightMode) {
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }

    // Read on each call, so the tint follows the setting at the moment prepareColor runs.
    val highContrastEnabled = ApplicationPreferences().highContrastEnabled

    if (isDarkMode) {
        if (highContrastEnabled) {
            backgroundTint = ColorStateList.valueOf(context.loadColorAttr(R.attr.colorPrimary))
        } else {
            backgroundTint = ColorStateList.valueOf(context.loadColorAttr(R.attr.colorSurface))
        }
    } else {
        backgroundTint = ColorStateList.valueOf(context.loadColorAttr(R.attr.colorPrimary))
    }
}
