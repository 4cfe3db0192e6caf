/*
 * Splits the compass into eight 45-degree sectors and maps an angle in degrees to the sector that
 * contains it.
 */
package pl.norririo.library.weatherEngineLibrary.translator

enum class WindDirection(val minAngle: Double, val maxAngle: Double) {
    /**
     * North spans the wrap past 0, so its minAngle is larger than its maxAngle.
     */
    N(337.5, 22.5),
    NE(22.5, 67.5),
    E(67.5, 112.5),
    SE(112.5, 157.5),
    S(157.5, 202.5),
    SW(202.5, 247.5),
    W(247.5, 292.5),
    NW(292.5, 337.5);

    companion object {
        // Sectors include their lower bound only; everything else falls back to N.
        fun getWindDirection(angle: Double) = when {
            // For example, 22.5 gives NE and 22.4 gives N, while 360 and -45 also give N.
            angle >= 22.5 && angle < 67.5 -> NE
            angle >= 67.5 && angle < 112.5 -> E
            angle >= 112.5 && angle < 157.5 -> SE
            angle >= 157.5 && angle < 202.5 -> S
            angle >= 202.5 && angle < 247.5 -> SW
            angle >= 247.5 && angle < 292.5 -> W
            angle >= 292.5 && angle < 337.5 -> NW
            else -> N
        }
    }
}
