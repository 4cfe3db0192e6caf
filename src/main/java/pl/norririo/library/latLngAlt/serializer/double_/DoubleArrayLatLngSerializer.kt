/*
 * Converts a LatLng to and from a two-element list of doubles, longitude first and latitude
 * second, matching the first two entries written by DoubleArrayLatLngAltSerializer. Decoding
 * collects indices until the decoder reports it is done, then builds the value through
 * LatLng.create.
 */
package pl.norririo.library.latLngAlt.serializer.double_

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLng

object DoubleArrayLatLngSerializer : KSerializer<LatLng> {

    override val descriptor: SerialDescriptor = ListSerializer(Double.serializer()).descriptor

    override fun serialize(encoder: Encoder, obj: LatLng) {
        val composite = encoder.beginCollection(descriptor, 2)
        composite.encodeDoubleElement(descriptor, 0, obj.longitude)
        composite.encodeDoubleElement(descriptor, 1, obj.latitude)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LatLng {
        var latitude = LatLng.UNKNOWN_LATITUDE
        // A missing entry leaves its UNKNOWN constant in place, so an empty list reaches
        // LatLng.create with both values unknown.
        var longitude = LatLng.UNKNOWN_LONGITUDE
        val composite = decoder.beginStructure(descriptor)
        while (true) {
            // Any index other than 0 or 1, such as a third altitude entry, raises
            // SerializationException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> longitude = composite.decodeDoubleElement(descriptor, index)
                1 -> latitude = composite.decodeDoubleElement(descriptor, index)
                else -> throw SerializationException("Unknown index $index")
            }
        }
        composite.endStructure(descriptor)
        // Arguments go latitude first, reversing the wire order.
        return LatLng.create(latitude, longitude)
    }
}
