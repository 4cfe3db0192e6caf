package pl.norririo.treespot.commonMap.cloud

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import library.admistad.pl.map_library.Cloud.BaseCloudView
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.treespot.commonMap.R
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * A cloud over the clicked place of the map naming the trips that pass there; a click on a name
 * goes to [onTripClicked].
 */
class TripCloudView(container: FrameLayout) : BaseCloudView<Trip>(container) {

    override val id: String = "TripCloudView"

    var onTripClicked: (Trip) -> Unit = {}

    override fun prepareView(item: Trip): View =
        inflater.inflate(R.layout.row_cloud_view, container, false).apply {
            findViewById<TextView>(R.id.name).text = item.name
            setOnClickListener { onTripClicked(item) }
        }

    /**
     * Replaces the cloud shown before, if any.
     */
    fun bind(clickedTrips: ClickedTrips, mapView: ControlledMapView) {
        removeCloud(mapView)
        setItems(clickedTrips.trips)
        mapView.showAnotherCloud(clickedTrips.position.toGoogleLatLng(), this)
    }

    fun removeCloud(mapView: ControlledMapView) {
        mapView.removeCloud(this)
    }
}
