/*
 * Reads and writes a DigitalInformation as a Double number of gigabytes. Serializing converts the
 * stored byte count to gigabytes, and deserializing turns the decoded Double back into bytes
 * through the gigabytes extension.
 */
package pl.norririo.library.units.digitalInformation.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.gigabytes

/**
 * Serializes [DigitalInformation] as amount of gigabytes.
 */
public object DigitalInformationGigabytesSerializer : KSerializer<DigitalInformation> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            "DigitalInformationGigabytesSerializer",
            PrimitiveKind.DOUBLE
        )

    override fun deserialize(decoder: Decoder): DigitalInformation =
        decoder.decodeDouble().gigabytes

    /**
     * Sizes below one gigabyte are written as fractions rather than truncated, because the Double
     * is encoded unchanged.
     */
    override fun serialize(encoder: Encoder, value: DigitalInformation) =
        encoder.encodeDouble(value.inGigabytes)
}
