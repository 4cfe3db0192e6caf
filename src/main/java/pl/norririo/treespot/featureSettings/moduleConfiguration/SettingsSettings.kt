package pl.norririo.treespot.featureSettings.moduleConfiguration

/**
 * Zoom levels of the offline map the user downloads for a chosen area.
 */
object SettingsSettings {
    const val minOfflineMapsZoom = 10
    const val maxOfflineMapsZoom = 16
}
