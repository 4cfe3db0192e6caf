package library.admistad.pl.map_library.Clustering

import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Info windows of the cluster manager's markers, made for the item the marker stands for (the
 * first item of a cluster, the one its info window click reports). Other markers get none.
 */
abstract class AbstractClusterInfoAdapter<T : ClusterItem> : GoogleMap.InfoWindowAdapter {

    /** The whole window; null puts [getInfoContents] in the map's default frame. */
    abstract fun getInfoWindow(clusterItem: T): View?

    open fun getInfoContents(clusterItem: T): View? = null

    override fun getInfoWindow(marker: Marker): View? = firstItem(marker)?.let { getInfoWindow(it) }

    override fun getInfoContents(marker: Marker): View? = firstItem(marker)?.let { getInfoContents(it) }

    @Suppress("UNCHECKED_CAST")
    private fun firstItem(marker: Marker): T? = (marker.tag as? Cluster<T>)?.items?.firstOrNull()
}
