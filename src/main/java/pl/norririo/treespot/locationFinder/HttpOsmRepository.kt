/*
 * Searches a remote location endpoint over HTTP, decoding the reply into LocationResult items.
 */
package pl.norririo.treespot.locationFinder

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import pl.norririo.library.latLngAlt.LatLng

class HttpOsmRepository(private val client: HttpClient): OsmRepository {

	private val baseUrl = "https://services.vendor.example/location-finder/locations"

	override suspend fun query(query: String, userPosition: LatLng?, province: Int): List<LocationResult> {
		try {
			return client.get<List<LocationResult>>(baseUrl) {
				parameter("query", query)
				parameter("province_id", province)
				// Coordinates are sent only when a position is given.
				userPosition?.let { userPosition ->
					parameter("lat", userPosition.latitude)
					parameter("lng", userPosition.longitude)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
			return emptyList()
		}
	}
}
