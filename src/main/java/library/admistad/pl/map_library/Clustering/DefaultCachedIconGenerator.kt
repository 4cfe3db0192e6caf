package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Item icons loaded by the subclass (e.g. from the network) and kept under the item's key, so each
 * is loaded once. An item whose icon cannot be had gets the default circle and is asked again on
 * the next clustering.
 */
abstract class DefaultCachedIconGenerator<T : ClusterItem>(context: Context) : DefaultIconGenerator<T>(context) {

    private val cachedIcons = ConcurrentHashMap<Int, BitmapDescriptor>()

    abstract fun getCachedClusterItemIcon(clusterItem: T): Bitmap?

    abstract fun getClusterItemKey(clusterItem: T): Int

    override fun getClusterItemIcon(clusterItem: T): BitmapDescriptor {
        val key = getClusterItemKey(clusterItem)
        cachedIcons[key]?.let { return it }
        val bitmap = getCachedClusterItemIcon(clusterItem) ?: return super.getClusterItemIcon(clusterItem)
        return BitmapDescriptorFactory.fromBitmap(bitmap).also { cachedIcons[key] = it }
    }
}
