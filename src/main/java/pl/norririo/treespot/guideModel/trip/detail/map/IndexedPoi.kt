package pl.norririo.treespot.guideModel.trip.detail.map

import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.treespot.guideCommon.place.Place

/**
 * A place of the trip with its number along the trip (from 1), as its marker shows it.
 */
class IndexedPoi(val index: Int, val item: Place) : ClusterItem {
    override val position: LatLng
        get() = LatLng(item.position.latitude, item.position.longitude)
}
