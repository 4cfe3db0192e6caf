package pl.norririo.treespot.commonMap

import kotlin.math.abs

/**
 * Keeps the navigation camera from turning on every small wobble of the bearing: a bearing within
 * [tolerance] degrees of the one kept gives the kept one back; any other is kept and gives null,
 * meaning it is to be used as it is.
 */
class CachedBearing(private val tolerance: Double = 10.0) {
    private var cachedBearing: Double? = null

    fun getBearing(bearing: Double): Double? {
        val cached = cachedBearing
        // Difference on the circle, so 355 and 5 are 10 degrees apart.
        if (cached != null && abs(((bearing - cached) % 360 + 540) % 360 - 180) <= tolerance) return cached
        cachedBearing = bearing
        return null
    }
}
