/*
 * Skeleton encoder that sends every primitive, string and enum index into the single abstract
 * encodeValue. It acts as its own CompositeEncoder, so structures, collections and inline values
 * are written through the same instance. Element-level calls first ask shouldEncodeElement, which
 * accepts everything by default, so a subclass can drop fields by overriding it. A subclass must
 * still supply encodeValue and the serializersModule declared by Encoder.
 */
package app.serialization.encoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.g_2
import kotlinx.serialization.internal.B_2

abstract class AbstractEncoder: Encoder, CompositeEncoder {
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this
    /**
     * collectionSize is ignored, so a collection is encoded exactly like a structure.
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder =
        beginStructure(descriptor)

    /**
     * Writes the position only, e.g. index 2 reaches encodeValue as a boxed Int 2.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = encodeValue(index)

    open fun shouldEncodeElement(descriptor: SerialDescriptor, index: Int): Boolean = true

    /**
     * Receives boxed values and is the only output point for all primitives.
     */
    abstract fun encodeValue(value: Any)

    override fun encodeBoolean(value: Boolean) = encodeValue(value)
    override fun encodeByte(value: Byte) = encodeValue(value)
    override fun encodeShort(value: Short) = encodeValue(value)
    override fun encodeChar(value: Char) = encodeValue(value)
    override fun encodeInt(value: Int) = encodeValue(value)
    override fun encodeLong(value: Long) = encodeValue(value)
    override fun encodeFloat(value: Float) = encodeValue(value)
    override fun encodeDouble(value: Double) = encodeValue(value)
    override fun encodeString(value: String) = encodeValue(value)

    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    /**
     * Passes this encoder and the value to the serializer.
     */
    override fun <T> encodeSerializableValue(serializer: g_2<T>, value: T) {
        serializer.b(this, value)
    }

    /**
     * When the element is rejected, nothing at all is written for it.
     */
    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        if (shouldEncodeElement(descriptor, index)) encodeBoolean(value)
    }

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (shouldEncodeElement(descriptor, index)) encodeByte(value)
    }

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (shouldEncodeElement(descriptor, index)) encodeShort(value)
    }

    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (shouldEncodeElement(descriptor, index)) encodeChar(value)
    }

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (shouldEncodeElement(descriptor, index)) encodeInt(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (shouldEncodeElement(descriptor, index)) encodeLong(value)
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (shouldEncodeElement(descriptor, index)) encodeFloat(value)
    }

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (shouldEncodeElement(descriptor, index)) encodeDouble(value)
    }

    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (shouldEncodeElement(descriptor, index)) encodeString(value)
    }

    /**
     * Uses the element's own descriptor, not the parent's; a rejected element gets B_2 instead of
     * this.
     */
    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder =
        if (shouldEncodeElement(descriptor, index)) encodeInline(descriptor.getElementDescriptor(index))
        else B_2

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: g_2<T>,
        value: T
    ) {
        if (shouldEncodeElement(descriptor, index)) encodeSerializableValue(serializer, value)
    }

    /**
     * Does nothing, so nesting leaves no open/close state to balance here.
     */
    override fun endStructure(descriptor: SerialDescriptor) {}
}
