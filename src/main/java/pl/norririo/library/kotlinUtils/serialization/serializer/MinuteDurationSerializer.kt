/*
 * Encodes a Duration as a Double count of minutes and decodes such doubles back into Durations.
 */
package pl.norririo.library.kotlinUtils.serialization.serializer

import java.util.concurrent.TimeUnit
import kotlin.time.toDurationUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MinuteDurationSerializer : KSerializer<Duration> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("MinuteDuration", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Duration {
        // 0.5 decodes to 30 seconds; NaN is rejected when building the Duration.
        return decoder.decodeDouble().minutes
    }

    override fun serialize(encoder: Encoder, value: Duration) {
        // TimeUnit.MINUTES is mapped to DurationUnit first; fractions are kept, so 90 seconds is
        // written as 1.5.
        encoder.encodeDouble(value.toDouble(TimeUnit.MINUTES.toDurationUnit()))
    }
}
