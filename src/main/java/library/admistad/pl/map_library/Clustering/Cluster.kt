package library.admistad.pl.map_library.Clustering

import com.google.android.gms.maps.model.LatLng

/**
 * Items shown by one marker at [position]; a single item stands for itself.
 */
data class Cluster<T : ClusterItem>(val position: LatLng, val items: List<T>)
