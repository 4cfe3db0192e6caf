package pl.norririo.library.navigationViewLibrary

import pl.norririo.library.navigationEngine.landmark.Landmark

/**
 * What the navigation screen asks of the map that hosts it.
 */
interface NavigationPort {
    /**
     * Null when the selected page has no command any more.
     */
    fun onCurrentCommandSelected(landmark: Landmark?)

    fun resetCamera()

    /**
     * The landmarks still ahead of the user, nearest first; empty when there are none.
     */
    fun setActiveCommands(landmarks: List<Landmark>)

    fun zoomOutMap()
}
