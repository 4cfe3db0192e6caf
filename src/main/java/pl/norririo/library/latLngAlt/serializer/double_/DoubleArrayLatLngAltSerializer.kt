/*
 * Converts a LatLngAlt to and from a flat list of doubles ordered longitude, latitude, altitude,
 * leaving the altitude out while it equals UNKNOWN_ALTITUDE. serialize writes the known entries by
 * index. deserialize reads whatever indices the decoder reports, keeps the unknown constants for
 * any that never arrive and passes the result to LatLngAlt.create.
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
import pl.norririo.library.latLngAlt.LatLngAlt

object DoubleArrayLatLngAltSerializer : KSerializer<LatLngAlt> {

    override val descriptor: SerialDescriptor = ListSerializer(Double.serializer()).descriptor

    override fun serialize(encoder: Encoder, obj: LatLngAlt) {
        val composite = encoder.beginCollection(descriptor, 2)
        composite.encodeDoubleElement(descriptor, 0, obj.longitude)
        composite.encodeDoubleElement(descriptor, 1, obj.latitude)
        // Altitude is written only when it is known
        if (obj.altitude != LatLngAlt.UNKNOWN_ALTITUDE) {
            composite.encodeDoubleElement(descriptor, 2, obj.altitude)
        }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LatLngAlt {
        var latitude = LatLng.UNKNOWN_LATITUDE
        var longitude = LatLng.UNKNOWN_LONGITUDE
        // Entries absent from the input keep these values, so [21.0, 52.2] decodes with altitude
        // UNKNOWN_ALTITUDE.
        var altitude = LatLngAlt.UNKNOWN_ALTITUDE
        val composite = decoder.beginStructure(descriptor)
        while (true) {
            // Indices are read until DECODE_DONE, and an index past 2 raises
            // SerializationException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> longitude = composite.decodeDoubleElement(descriptor, index)
                1 -> latitude = composite.decodeDoubleElement(descriptor, index)
                2 -> altitude = composite.decodeDoubleElement(descriptor, index)
                else -> throw SerializationException("Unknown index $index")
            }
        }
        composite.endStructure(descriptor)
        // create takes latitude first, the reverse of the list order.
        return LatLngAlt.create(latitude, longitude, altitude)
    }
}
