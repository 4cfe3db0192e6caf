package pl.norririo.treespot.commonMap.poi

import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.treespot.guideCommon.item.BasePositionableItem

/**
 * A place or event shown as a marker of the clustered map.
 */
class Poi(val item: BasePositionableItem) : ClusterItem {
    override val position: LatLng = item.position.toGoogleLatLng()
}
