/*
 * Reads and writes a DigitalInformation as a Double number of kilobytes. Serializing converts the
 * stored byte count to kilobytes, and deserializing turns the decoded Double back into bytes
 * through the kilobytes extension.
 */
package pl.norririo.library.units.digitalInformation.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.kilobytes

/**
 * Serializes [DigitalInformation] as amount of kilobytes.
 */
public object DigitalInformationKilobytesSerializer : KSerializer<DigitalInformation> {
    /**
     * Declared as DOUBLE to match encodeDouble and decodeDouble, since formats use the kind to
     * choose the wire type.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            "DigitalInformationKilobytesSerializer",
            PrimitiveKind.DOUBLE
        )

    override fun deserialize(decoder: Decoder): DigitalInformation = decoder.decodeDouble().kilobytes
    override fun serialize(encoder: Encoder, value: DigitalInformation) =
        encoder.encodeDouble(value.inKilobytes)
}
