package pl.norririo.treespot.featureSettings.map_area

import android.app.Activity
import android.content.Intent

/**
 * Opens the map area picker; the offline map of the picked area is downloaded at zoom levels
 * [minZoom]..[maxZoom].
 */
class MapAreaScreen(private val minZoom: Int, private val maxZoom: Int) {

    fun start(activity: Activity) {
        activity.startActivity(
            Intent(activity, MapAreaActivity::class.java)
                .putExtra(minZoomKey, minZoom)
                .putExtra(maxZoomKey, maxZoom)
        )
    }

    companion object {
        const val minZoomKey = "minOfflineMapsZoom"
        const val maxZoomKey = "maxOfflineMapsZoom"
    }
}
