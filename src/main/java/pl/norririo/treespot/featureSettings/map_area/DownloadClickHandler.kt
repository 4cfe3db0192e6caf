/*
 * Serves as a click listener: on click it packs the area bounds and the zoom range into a service
 * task bundle, hands the bundle to the background task executor taken from Koin, then closes the
 * activity.
 */
package pl.norririo.treespot.featureSettings.map_area

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.koin.android.ext.android.get
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

/**
 * Starts the download of the offline map between [sw] and [ne], at the zoom levels [activity]
 * was started with (MapAreaScreen), and closes the picker.
 */
class DownloadClickHandler(
    private val sw: LatLng,
    private val ne: LatLng,
    private val activity: Activity
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Missing extras give an empty bundle, so both zoom levels then read as 0.
        val extras = activity.intent.extras ?: Bundle()
        val bundle = Bundle().apply {
            putServiceTask(TreespotTaskConstants.DOWNLOAD_AMISTAD_MAP_TASK)
            // LatLngBounds throws IllegalArgumentException if the southwest latitude lies north of
            // the northeast one.
            putParcelable("offlineMapsBounds", LatLngBounds(sw, ne))
            // The zoom keys are read with MapAreaScreen's constants, which are the same strings as
            // the keys written here.
            putInt("minOfflineMapsZoom", extras.getInt(MapAreaScreen.minZoomKey))
            putInt("maxOfflineMapsZoom", extras.getInt(MapAreaScreen.maxZoomKey))
        }
        activity.get<BackgroundTaskExecutor>().execute(bundle)
        activity.finish()
    }
}
