package library.admistad.pl.map_library.Clustering

import com.google.android.gms.maps.model.BitmapDescriptor

/**
 * Icons of the cluster manager's markers. Called off the main thread, so an icon may be loaded
 * synchronously.
 */
interface IconGenerator<T : ClusterItem> {
    fun getClusterIcon(cluster: Cluster<T>): BitmapDescriptor

    fun getClusterItemIcon(clusterItem: T): BitmapDescriptor
}
