/*
 * Location search contract keyed by numeric province id; the Province overload just forwards its
 * id to it.
 */
package pl.norririo.treespot.locationFinder

import pl.norririo.library.latLngAlt.LatLng

interface OsmRepository {
	suspend fun query(query: String, userPosition: LatLng?, province: Int): List<LocationResult>

	suspend fun query(query: String, userPosition: LatLng?, province: Province): List<LocationResult> {
		return query(query, userPosition, province.id)
	}
}
