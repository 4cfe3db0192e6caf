/*
 * Converts between the library's LatLng types and the Google Maps LatLng by copying latitude and
 * longitude. The LatLngAlt version is created from those two values alone.
 */
package pl.norririo.library.android_utils_library.location

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import com.google.android.gms.maps.model.LatLng as GoogleLatLng

fun LatLng.toGoogleLatLng(): GoogleLatLng = GoogleLatLng(latitude, longitude)

fun GoogleLatLng.toLatLng(): LatLng = LatLng.create(latitude, longitude)

fun GoogleLatLng.toLatLngAlt(): LatLngAlt = LatLngAlt.create(latitude, longitude)
