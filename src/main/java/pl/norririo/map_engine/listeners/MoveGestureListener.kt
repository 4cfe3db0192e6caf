package pl.norririo.map_engine.listeners

/**
 * Told when the user starts dragging the map, while it moves and when the drag ends.
 */
interface MoveGestureListener {
    fun onMoveBegin()

    fun onMove()

    fun onMoveEnd()
}
