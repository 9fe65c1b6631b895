package app.serialization.encoding

import R6.b_2
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.g_2

/**
 *  Main interface for serialization encoders.
 *  Implementation of this interface takes responsibility for storing/transforming primitives.
 *
 *  @see CompositeEncoder is a part of encoder responsible for encoding structured objects, such as classes or lists.
 *  @see AbstractEncoder for a skeleton implementation
 */
interface Encoder {
  /**
   * Every implementation has to supply this.
   */
  val serializersModule: b_2

  /**
   * Encodes the beginning of the structured object to this encoder,
   * returning an instance of [CompositeEncoder] to actually perform encoding.
   *
   * @param descriptor descriptor of the structured object to begin encoding
   * @return [CompositeEncoder] to encode data inside the given structured object
   */
  fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder

  /**
   * Encodes the beginning of the collection to this encoder,
   * returning an instance of [CompositeEncoder] to actually perform encoding.
   * By default delegates to [beginStructure].
   *
   * @param descriptor descriptor of the collection to begin encoding
   * @param collectionSize number of elements in the collection
   * @return [CompositeEncoder] to encode data inside the given collection
   */
  fun beginCollection(
    descriptor: SerialDescriptor,
    collectionSize: Int
  ): CompositeEncoder = beginStructure(descriptor)

  /**
   * Encodes primitive boolean value.
   *
   * @param value value to be encoded.
   */
  fun encodeBoolean(value: Boolean)

  /**
   * Encodes primitive byte value.
   *
   * @param value value to be encoded.
   */
  fun encodeByte(value: Byte)

  /**
   * Encodes primitive short value.
   *
   * @param value value to be encoded.
   */
  fun encodeShort(value: Short)

  /**
   * Encodes primitive char value.
   *
   * @param value value to be encoded.
   */
  fun encodeChar(value: Char)


  /**
   * Encodes primitive int value.
   *
   * @param value value to be encoded.
   */
  fun encodeInt(value: Int)

  /**
   * Encodes primitive long value.
   *
   * @param value value to be encoded.
   */
  fun encodeLong(value: Long)

  /**
   * Encodes primitive float value.
   *
   * @param value value to be encoded.
   */
  fun encodeFloat(value: Float)

  /**
   * Encodes primitive double value.
   *
   * @param value value to be encoded.
   */
  fun encodeDouble(value: Double)

  /**
   * Encodes string value.
   *
   * @param value value to be encoded.
   */
  fun encodeString(value: String)

  /**
   * Encodes an enum value as a member of an enum declared
   * in the given [enumDescriptor] at the position [index].
   *
   * @param enumDescriptor descriptor of the enum to encode.
   * @param index index of the enum value to encode.
   */
  fun encodeEnum(
    enumDescriptor: SerialDescriptor,
    index: Int
  )

  /**
   * Returns an [Encoder] for encoding the value described by the given [descriptor].
   *
   * @param descriptor serial descriptor of the value to encode.
   */
  fun encodeInline(descriptor: SerialDescriptor): Encoder

  /**
   * Encodes [value] by passing this encoder to the given [serializer].
   */
  fun <T> encodeSerializableValue(
    serializer: g_2<T>,
    value: T
  ) {
    // The default does no encoding itself. It hands this encoder and the value to the serializer.
    serializer.b(this, value)
  }
}
