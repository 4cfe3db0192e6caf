package pl.norririo.map_engine.clustering

import pl.norririo.library.latLngAlt.LatLng

/**
 * Anything that can be gathered into a cluster by its position.
 */
interface ClusterItem {
    val position: LatLng
}
