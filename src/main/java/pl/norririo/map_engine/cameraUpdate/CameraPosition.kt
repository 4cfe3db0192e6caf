/*
 * Immutable camera state of latitude, longitude, zoom and bearing, compared field by field.
 */
package pl.norririo.map_engine.cameraUpdate

data class CameraPosition(
    val latitude: Double,
    val longitude: Double,
    val zoom: Double,
    val bearing: Double,
)
