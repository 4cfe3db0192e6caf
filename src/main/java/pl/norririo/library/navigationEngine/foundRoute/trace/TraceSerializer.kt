/*
 * Turns a Trace into its list of points and back. One list serializer does all the encoding, and
 * its descriptor is reused, so in any format a trace looks like a plain list.
 */
package pl.norririo.library.navigationEngine.foundRoute.trace

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer

/**
 * Writes a trace as the bare list of its points, each as LatLngAltSerializer writes it.
 */
object TraceSerializer : KSerializer<Trace> {
    /**
     * Built once and shared by descriptor, serialize and deserialize, so all three always agree on
     * the element format.
     */
    private val pointsSerializer = ListSerializer(LatLngAltSerializer)

    override val descriptor: SerialDescriptor = pointsSerializer.descriptor

    override fun serialize(encoder: Encoder, value: Trace) =
        encoder.encodeSerializableValue(pointsSerializer, value.points)

    override fun deserialize(decoder: Decoder): Trace =
        Trace(decoder.decodeSerializableValue(pointsSerializer))
}
