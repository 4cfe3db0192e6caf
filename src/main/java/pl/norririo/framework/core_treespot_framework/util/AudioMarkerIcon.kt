package pl.norririo.framework.core_treespot_framework.util

import androidx.annotation.DrawableRes

/**
 * How audio guide points are marked on the map.
 */
sealed class AudioMarkerIcon {
    data class Icon(@DrawableRes val res: Int) : AudioMarkerIcon()
}
