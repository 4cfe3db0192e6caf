/*
 * One decoded search hit; position uses LatLngSerializer, and iconUrl is read from the JSON key
 * icon-url.
 */
package pl.norririo.treespot.locationFinder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.serializer.LatLngSerializer

@Serializable
data class LocationResult(
	val name: String,
	val subtitle: String,
	@Serializable(with = LatLngSerializer::class)
	val position: LatLng,
	@SerialName("icon-url")
	val iconUrl: String
)
