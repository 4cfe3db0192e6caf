/*
 * Converts RouteAttributes to and from a private surrogate of four plain doubles. The surrogate's
 * generated serializer does the actual encoding, so this object only changes units: on the way
 * out, typed distances and duration become meters and seconds; on the way in, those numbers become
 * typed values again.
 */
package pl.norririo.library.navigationEngine.foundRoute.attributes

import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.distance.meters

@Serializable
private class RouteAttributesSurrogate(
    val distance: Double,
    val duration: Double,
    val ascent: Double,
    val descent: Double
)

/**
 * Writes distances in meters and the duration in seconds:
 * {"distance":..,"duration":..,"ascent":..,"descent":..}.
 */
object RouteAttributesSerializer : KSerializer<RouteAttributes> {
    /**
     * Uses the surrogate's descriptor, so any format sees exactly the four double fields that
     * serialize writes and deserialize reads.
     */
    override val descriptor: SerialDescriptor = RouteAttributesSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: RouteAttributes) = encoder.encodeSerializableValue(
        RouteAttributesSurrogate.serializer(),
        RouteAttributesSurrogate(
            value.distance.inMeters,
            value.duration.toDouble(DurationUnit.SECONDS),
            value.ascent.inMeters,
            value.descent.inMeters
        )
    )

    override fun deserialize(decoder: Decoder): RouteAttributes =
        decoder.decodeSerializableValue(RouteAttributesSurrogate.serializer()).let {
            // Reading uses the same units that serialize writes, so a duration of 90.5 comes back
            // as 90.5 seconds and a distance of 12.0 as 12 meters.
            RouteAttributes(it.distance.meters, it.duration.seconds, it.ascent.meters, it.descent.meters)
        }
}
