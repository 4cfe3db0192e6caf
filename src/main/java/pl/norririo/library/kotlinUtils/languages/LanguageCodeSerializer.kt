/*
 * Encodes a Language as one bare string, its languageCode. Decoding reads that string and turns it
 * back through Language.fromCode.
 */
package pl.norririo.library.kotlinUtils.languages

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a [Language] as its code ("PL") and reads any case of it back.
 */
object LanguageCodeSerializer : KSerializer<Language> {
    /**
     * A primitive STRING descriptor, so the value is written as "PL" rather than as a JSON object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LanguageCodeSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Language) = encoder.encodeString(value.languageCode)

    override fun deserialize(decoder: Decoder): Language {
        val code = decoder.decodeString()
        // fromCode returning null turns into a SerializationException, so an unknown code fails
        // decoding rather than yielding null.
        return Language.fromCode(code) ?: throw SerializationException("Unknown language code $code")
    }
}
