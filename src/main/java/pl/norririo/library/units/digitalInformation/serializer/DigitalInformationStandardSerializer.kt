/*
 * Default serializer named by the @Serializable annotation on DigitalInformation. It forwards
 * every call to DigitalInformationMegabytesSerializer, so the default wire form is a Double of
 * megabytes.
 */
package pl.norririo.library.units.digitalInformation.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.digitalInformation.DigitalInformation

/**
 * Serializes [DigitalInformation] as amount of megabytes.
 *
 * [DigitalInformationStandardSerializer] is default serializer for [DigitalInformation].
 */
public object DigitalInformationStandardSerializer : KSerializer<DigitalInformation> {
    private val delegate = DigitalInformationMegabytesSerializer

    /**
     * Reusing the delegate's descriptor means the reported serial name is the megabytes
     * serializer's, not this object's.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun deserialize(decoder: Decoder): DigitalInformation =
        delegate.deserialize(decoder)

    override fun serialize(encoder: Encoder, value: DigitalInformation) =
        delegate.serialize(encoder, value)
}
