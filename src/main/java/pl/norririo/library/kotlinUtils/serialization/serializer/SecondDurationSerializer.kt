/*
 * Encodes a Duration as a Double count of seconds and decodes such doubles back into Durations.
 */
package pl.norririo.library.kotlinUtils.serialization.serializer

import java.util.concurrent.TimeUnit
import kotlin.time.toDurationUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SecondDurationSerializer : KSerializer<Duration> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SecondsDuration", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Duration {
        // 1.25 decodes to 1250 milliseconds; NaN is rejected when building the Duration.
        return decoder.decodeDouble().seconds
    }

    override fun serialize(encoder: Encoder, value: Duration) {
        // TimeUnit.SECONDS is mapped to DurationUnit first; fractions are kept, so 1500 ms is
        // written as 1.5.
        encoder.encodeDouble(value.toDouble(TimeUnit.SECONDS.toDurationUnit()))
    }
}
