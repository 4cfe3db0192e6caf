/*
 * Lets kotlinx.serialization store a NavigationType as a bare string. Encoding writes its rawType,
 * and decoding passes the read string back to the NavigationType constructor.
 */
package pl.norririo.treespot.componentMap.routeInformation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.navigationEngine.navigation.NavigationType

object NavigationTypeSerializer : KSerializer<NavigationType> {
    /**
     * The STRING primitive kind makes the value appear in JSON as a plain string rather than as a
     * nested object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("NavigationType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: NavigationType) = encoder.encodeString(value.rawType)
    override fun deserialize(decoder: Decoder): NavigationType = NavigationType(decoder.decodeString())
}
