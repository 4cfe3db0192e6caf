package pl.norririo.library.panorama_view.viewer.cloudCreator

import android.view.View
import pl.norririo.library.panorama_view.model.raw.RawMarker

/**
 * Makes the views ("clouds") shown over the panorama at its markers.
 */
interface CloudCreator {
    /**
     * The clouds made so far, by raw marker id.
     */
    val viewHashMap: HashMap<String, View>

    /**
     * The renderer's current zoom; clouds are drawn at 0.5 / scale of their size.
     */
    var scale: Float

    /**
     * Called every few hundred milliseconds while the panorama renders.
     */
    fun checkIfContains()

    fun createCloud(rawMarker: RawMarker): View
}
