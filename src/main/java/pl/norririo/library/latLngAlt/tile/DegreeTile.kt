/*
 * Identifies a whole-degree cell by integer latitude and longitude, each range-checked on creation
 * and serialized through DegreeTileSerializer.
 */
package pl.norririo.library.latLngAlt.tile

import kotlin.jvm.JvmInline

import kotlinx.serialization.Serializable

import pl.norririo.library.latLngAlt.serializer.tile.DegreeTileSerializer

@Serializable(with = DegreeTileSerializer::class)
data class DegreeTile(
    val latitude: Latitude,
    val longitude: Longitude
) {
    @JvmInline
    value class Latitude(val value: Int) {
        init {
            // check throws IllegalStateException for values outside -90..90, and both ends are
            // included.
            check(value in -90..90)
        }
    }

    @JvmInline
    value class Longitude(val value: Int) {
        init {
            check(value in -180..180)
        }
    }

    override fun toString(): String {
        return "Tile latitude = ${latitude.value} longitude = ${longitude.value}"
    }
}
