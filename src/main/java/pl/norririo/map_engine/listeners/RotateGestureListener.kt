package pl.norririo.map_engine.listeners

/**
 * Told when the user starts turning the map, of each new bearing (degrees from north) and when the
 * turn ends.
 */
interface RotateGestureListener {
    fun onRotateBegin()

    fun onRotate(bearing: Double)

    fun onRotateEnd()
}
