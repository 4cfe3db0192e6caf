/*
 * Holds a named route point with its photo and map position, serializable with
 * kotlinx.serialization, with the position encoded through LatLngSerializer.
 */
package pl.norririo.treespot.commonModel.model.poi

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.serializer.LatLngSerializer
import pl.norririo.library.photo_utils_library.Photo

@Serializable
class RoutePoi(
    val name: String,
    val photo: Photo,
    @Serializable(LatLngSerializer::class)
    val position: LatLng
) {
}
