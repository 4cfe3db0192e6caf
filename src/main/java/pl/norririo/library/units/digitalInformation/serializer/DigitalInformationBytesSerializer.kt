/*
 * Reads and writes a DigitalInformation as a whole number of bytes, encoded as a Long primitive.
 */
package pl.norririo.library.units.digitalInformation.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.bytes

/**
 * Serializes [DigitalInformation] as amount of bytes.
 */
public object DigitalInformationBytesSerializer : KSerializer<DigitalInformation> {
    /**
     * The kind must match encodeLong and decodeLong, and the serial name is this object's own
     * name.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DigitalInformationBytesSerializer", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): DigitalInformation = decoder.decodeLong().bytes

    /**
     * inWholeBytes truncates toward zero, so 1.9 bytes is written as 1 and does not round-trip.
     */
    override fun serialize(encoder: Encoder, value: DigitalInformation) =
        encoder.encodeLong(value.inWholeBytes)
}
