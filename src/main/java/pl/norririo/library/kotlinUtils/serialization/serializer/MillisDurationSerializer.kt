/*
 * Encodes a Duration as a Long count of milliseconds and decodes it back; sub-millisecond parts
 * are dropped on write.
 */
package pl.norririo.library.kotlinUtils.serialization.serializer

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MillisDurationSerializer : KSerializer<Duration> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("MillisDuration", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration {
        return decoder.decodeLong().milliseconds
    }

    override fun serialize(encoder: Encoder, value: Duration) {
        // inWholeMilliseconds truncates, so 1.9 ms is written as 1 and reads back as exactly 1 ms.
        encoder.encodeLong(value.inWholeMilliseconds)
    }
}
