package pl.norririo.library.android_utils_library.location

import android.location.Location
import com.github.coneys.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * A fix without altitude gets [LatLngAlt.UNKNOWN_ALTITUDE].
 */
fun Location.toLatLngAlt(): LatLngAlt =
    LatLngAlt.create(latitude, longitude, if (hasAltitude()) altitude else LatLngAlt.UNKNOWN_ALTITUDE)

fun LocationState.Success.toLatLngAlt(): LatLngAlt = location.toLatLngAlt()

/**
 * The position of a [LocationState.Success]; null for every other state.
 */
fun LocationState.toLatLngAlt(): LatLngAlt? = (this as? LocationState.Success)?.toLatLngAlt()

/**
 * A providerless Location at this point, e.g. for [Location.distanceTo]. A known altitude is kept.
 */
fun LatLng.toLocation(): Location = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
    if (this is LatLngAlt && altitude != LatLngAlt.UNKNOWN_ALTITUDE) it.altitude = altitude
}

@JvmName("mapLatLngToLocation")
fun com.google.android.gms.maps.model.LatLng.toLocation(): Location = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}
