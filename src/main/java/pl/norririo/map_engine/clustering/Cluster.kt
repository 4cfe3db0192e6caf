package pl.norririo.map_engine.clustering

import pl.norririo.library.latLngAlt.LatLng

/**
 * Items drawn as one marker at position.
 */
data class Cluster<T : ClusterItem>(
    val position: LatLng,
    val items: List<T>
)
