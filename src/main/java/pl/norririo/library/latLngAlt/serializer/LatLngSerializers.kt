/*
 * Each serializer maps an interface type onto a private @Serializable surrogate with the same
 * field names. Encoding writes the surrogate's generated JSON, and decoding reads a surrogate and
 * builds the value through the interface's create factory. Each descriptor is the surrogate's own,
 * so the shape it describes is the shape written. Missing altitudes read as UNKNOWN_ALTITUDE
 * through the surrogate defaults, and the timestamp variant converts Duration to and from seconds
 * as a Double.
 */
package pl.norririo.library.latLngAlt.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.LatLngAltTimestamp

/**
 * Private because only these serializers use it; the generated serializer supplies the JSON shape.
 */
@Serializable
private class LatLngSurrogate(val latitude: Double, val longitude: Double)

/**
 * With kotlinx.serialization's default of not encoding defaults, an unknown altitude is left out
 * of the output.
 */
@Serializable
private class LatLngAltSurrogate(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = LatLngAlt.UNKNOWN_ALTITUDE
)

/**
 * timestamp has no default, so input without it fails to decode.
 */
@Serializable
private class LatLngAltTimestampSurrogate(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = LatLngAlt.UNKNOWN_ALTITUDE,
    val timestamp: Double
)

/**
 * Writes a position as {"latitude":..,"longitude":..}.
 */
object LatLngSerializer : KSerializer<LatLng> {
    override val descriptor: SerialDescriptor = LatLngSurrogate.serializer().descriptor

    /**
     * Only latitude and longitude are written, even when the value also carries an altitude.
     */
    override fun serialize(encoder: Encoder, value: LatLng) =
        encoder.encodeSerializableValue(LatLngSurrogate.serializer(), LatLngSurrogate(value.latitude, value.longitude))

    /**
     * The concrete class comes from LatLng.create, not from the surrogate.
     */
    override fun deserialize(decoder: Decoder): LatLng =
        decoder.decodeSerializableValue(LatLngSurrogate.serializer()).let { LatLng.create(it.latitude, it.longitude) }
}

/**
 * Writes a position as {"latitude":..,"longitude":..,"altitude":..}; a missing altitude reads as unknown.
 */
object LatLngAltSerializer : KSerializer<LatLngAlt> {
    override val descriptor: SerialDescriptor = LatLngAltSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: LatLngAlt) = encoder.encodeSerializableValue(
        LatLngAltSurrogate.serializer(),
        LatLngAltSurrogate(value.latitude, value.longitude, value.altitude)
    )

    override fun deserialize(decoder: Decoder): LatLngAlt =
        decoder.decodeSerializableValue(LatLngAltSurrogate.serializer())
            .let { LatLngAlt.create(it.latitude, it.longitude, it.altitude) }
}

/**
 * Like [LatLngAltSerializer], with the timestamp written in seconds.
 */
object LatLngAltSecondsTimestampSerializer : KSerializer<LatLngAltTimestamp> {
    override val descriptor: SerialDescriptor = LatLngAltTimestampSurrogate.serializer().descriptor

    /**
     * For example, a timestamp of 90 s 500 ms is written as 90.5.
     */
    override fun serialize(encoder: Encoder, value: LatLngAltTimestamp) = encoder.encodeSerializableValue(
        LatLngAltTimestampSurrogate.serializer(),
        LatLngAltTimestampSurrogate(value.latitude, value.longitude, value.altitude, value.timestamp.toDouble(kotlin.time.DurationUnit.SECONDS))
    )

    override fun deserialize(decoder: Decoder): LatLngAltTimestamp =
        decoder.decodeSerializableValue(LatLngAltTimestampSurrogate.serializer()).let {
            // Double.seconds turns 90.5 back into a Duration of 90 s 500 ms.
            LatLngAltTimestamp.create(it.latitude, it.longitude, it.altitude, it.timestamp.seconds)
        }
}
