package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * The long-pressed point the cloud tells about.
 */
data class LocationInfo(val latLong: LatLngAlt)
