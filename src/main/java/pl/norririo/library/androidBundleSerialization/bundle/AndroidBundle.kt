/*
 * Implements a kotlinx.serialization encoder and decoder that map a value's structure onto Bundle
 * keys. dump starts a root BundleEncoder, whose beginStructure writes the top object straight into
 * the returned bundle. Each deeper structure gets a new child bundle stored under the current key,
 * and load mirrors this with BundleDecoder. Both sides keep one current key, set from the element
 * index, so each primitive call reads or writes the element announced last.
 */
package pl.norririo.library.androidBundleSerialization.bundle

import android.os.Bundle
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus

/**
 * A kotlinx.serialization format that writes objects into a [Bundle] (e.g. for saved state): each
 * property under its name, nested objects as nested bundles, lists and maps as bundles keyed by
 * position with their size under [SIZE_KEY], enums by ordinal, polymorphic values as "type" and
 * "value". Subclasses of polymorphic types must be [install]ed first.
 */
@OptIn(ExperimentalSerializationApi::class)
class AndroidBundle {

    private var serializersModule: SerializersModule = EmptySerializersModule

    /**
     * Adds the serializers of [module] (e.g. polymorphic subclasses) to the ones known so far.
     */
    fun install(module: SerializersModule) {
        // Encoders and decoders take the module when they are created, so install must run before
        // any dump or load that needs it.
        serializersModule += module
    }

    /**
     * A top-level primitive is written under VALUE_KEY; for example, dumping the Int 5 gives a
     * bundle holding value = 5.
     */
    fun <T> dump(serializer: SerializationStrategy<T>, value: T): Bundle =
        Bundle().also { BundleEncoder(it, serializersModule, root = true).encodeSerializableValue(serializer, value) }

    /**
     * A top-level object is read from the given bundle itself, not from a child bundle, just as
     * dump wrote it.
     */
    fun <T> load(deserializer: DeserializationStrategy<T>, bundle: Bundle): T =
        BundleDecoder(bundle, serializersModule, root = true).decodeSerializableValue(deserializer)

    private companion object {
        /** Key of a top-level value that is not an object. */
        const val VALUE_KEY = "value"
        // Sits beside the element keys of a list or map bundle. It cannot clash with them, because
        // collection keys are numbers.
        const val SIZE_KEY = "size"

        fun SerialDescriptor.isCollection() = kind == StructureKind.LIST || kind == StructureKind.MAP

        // Collection elements are keyed by index as text: a three-item list uses 0, 1 and 2. A map
        // puts its first key at 0, that key's value at 1, the next key at 2 and so on. Other
        // structures use property names.
        fun SerialDescriptor.keyOf(index: Int) = if (isCollection()) index.toString() else getElementName(index)
    }

    /**
     * Writes into [bundle]; the root one puts a top-level object's properties straight into it.
     */
    private class BundleEncoder(
        private val bundle: Bundle,
        override val serializersModule: SerializersModule,
        private val root: Boolean = false
    ) : AbstractEncoder() {
        /**
         * Set by encodeElement before each element. A root encoder writing a primitive directly
         * keeps VALUE_KEY.
         */
        private var key = VALUE_KEY

        override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean {
            key = descriptor.keyOf(index)
            return true
        }

        /**
         * The root encoder returns a non-root encoder over the same bundle. Only the outermost
         * structure is flattened into the result; anything deeper is nested.
         */
        override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder =
            if (root) BundleEncoder(bundle, serializersModule)
            else BundleEncoder(Bundle().also { bundle.putBundle(key, it) }, serializersModule)

        /**
         * The size goes into the collection's own bundle before any element, so an empty list
         * still leaves a bundle holding size 0.
         */
        override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
            val encoder = beginStructure(descriptor) as BundleEncoder
            encoder.bundle.putInt(SIZE_KEY, collectionSize)
            return encoder
        }

        /**
         * A null is stored as a null string under its key. decodeNotNullMark then finds null, so
         * the value reads back as null.
         */
        override fun encodeNull() = bundle.putString(key, null)
        override fun encodeBoolean(value: Boolean) = bundle.putBoolean(key, value)
        override fun encodeByte(value: Byte) = bundle.putByte(key, value)
        override fun encodeShort(value: Short) = bundle.putShort(key, value)
        override fun encodeInt(value: Int) = bundle.putInt(key, value)
        override fun encodeLong(value: Long) = bundle.putLong(key, value)
        override fun encodeFloat(value: Float) = bundle.putFloat(key, value)
        override fun encodeDouble(value: Double) = bundle.putDouble(key, value)
        override fun encodeChar(value: Char) = bundle.putChar(key, value)
        override fun encodeString(value: String) = bundle.putString(key, value)
        /**
         * Stored by ordinal, so reordering enum constants changes what earlier bundles decode to.
         */
        override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = bundle.putInt(key, index)
    }

    /**
     * Reads what [BundleEncoder] wrote. Properties missing from the bundle keep their defaults.
     */
    private class BundleDecoder(
        private val bundle: Bundle,
        override val serializersModule: SerializersModule,
        private val root: Boolean = false
    ) : AbstractDecoder() {
        private var key = VALUE_KEY
        /**
         * Walks the element indices across calls to decodeElementIndex, so each decoder reads its
         * structure only once.
         */
        private var nextIndex = 0

        override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
            // For a map of size 2 the count is 4, with keys at 0 and 2 and values at 1 and 3.
            val count = when (descriptor.kind) {
                StructureKind.LIST -> bundle.getInt(SIZE_KEY)
                // a map's keys and values are elements of their own
                StructureKind.MAP -> 2 * bundle.getInt(SIZE_KEY)
                else -> descriptor.elementsCount
            }
            // Returns the next index whose key is present. For properties a, b and c with only a
            // and c stored, it gives 0, then 2, then DECODE_DONE.
            while (nextIndex < count) {
                val index = nextIndex++
                val elementKey = descriptor.keyOf(index)
                // An absent key is skipped so the property keeps its default. A skipped property
                // with no default makes the generated serializer throw a missing-field error.
                if (bundle.containsKey(elementKey)) {
                    key = elementKey
                    return index
                }
            }
            return CompositeDecoder.DECODE_DONE
        }

        override fun decodeCollectionSize(descriptor: SerialDescriptor): Int = bundle.getInt(SIZE_KEY)

        /**
         * A non-root decoder throws IllegalArgumentException when the expected child bundle is
         * absent.
         */
        override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder =
            if (root) BundleDecoder(bundle, serializersModule)
            else BundleDecoder(requireNotNull(bundle.getBundle(key)) { "No bundle under \"$key\"" }, serializersModule)

        /**
         * A key that is present with a null value reads as null. Bundle.get is deprecated on newer
         * Android versions, hence the suppression.
         */
        @Suppress("DEPRECATION")
        override fun decodeNotNullMark(): Boolean = bundle.get(key) != null
        override fun decodeNull(): Nothing? = null
        override fun decodeBoolean() = bundle.getBoolean(key)
        override fun decodeByte() = bundle.getByte(key)
        override fun decodeShort() = bundle.getShort(key)
        override fun decodeInt() = bundle.getInt(key)
        override fun decodeLong() = bundle.getLong(key)
        override fun decodeFloat() = bundle.getFloat(key)
        override fun decodeDouble() = bundle.getDouble(key)
        override fun decodeChar() = bundle.getChar(key)
        /**
         * A stored null fails here instead of returning null. Nullable strings are stopped earlier
         * by decodeNotNullMark.
         */
        override fun decodeString(): String = requireNotNull(bundle.getString(key)) { "No text under \"$key\"" }
        override fun decodeEnum(enumDescriptor: SerialDescriptor) = bundle.getInt(key)
    }
}
