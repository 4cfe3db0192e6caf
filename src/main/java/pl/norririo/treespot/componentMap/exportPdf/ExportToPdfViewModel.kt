/*
 * Holds the trip being exported so the export fragment can read it whenever its view is rebuilt.
 * tripLoaded must run before the fragment binds its views; until then the fields are null and the
 * trace is empty.
 */
package pl.norririo.treespot.componentMap.exportPdf

import android.graphics.Bitmap
import kotlin.time.Duration
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.Distance

class ExportToPdfViewModel : BaseCoroutineViewModel() {

    var mapView: Bitmap? = null
        private set
    var tripTrace: List<LatLngAlt> = emptyList()
        private set

    var tripDistance: Distance? = null
        private set
    var tripDuration: Duration? = null
        private set
    var tripName: String? = null
        private set

    /**
     * Replaces all five fields together, so values from an earlier trip never mix with the new
     * one.
     */
    fun tripLoaded(mapView: Bitmap, exportRouteInformation: ExportRouteInformation) {
        this.mapView = mapView
        this.tripTrace = exportRouteInformation.tripTrace
        this.tripName = exportRouteInformation.name
        this.tripDistance = exportRouteInformation.distance
        this.tripDuration = exportRouteInformation.duration
    }
}
