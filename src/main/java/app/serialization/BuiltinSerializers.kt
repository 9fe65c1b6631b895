/*
 * Exposes kotlinx.serialization's internal built-in serializers through public accessors. Types
 * with a companion object (primitives, unsigned numbers, String, Duration) get a companion
 * extension, so call sites read as Int.serializer(). Primitive and unsigned arrays and Nothing
 * have no companion to extend, so they get top-level functions instead. Every accessor returns a
 * serializer object directly rather than building a new one.
 */
package app.serialization

import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.BooleanArraySerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.ByteSerializer
import kotlinx.serialization.internal.CharArraySerializer
import kotlinx.serialization.internal.CharSerializer
import kotlinx.serialization.internal.DoubleArraySerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.DurationSerializer
import kotlinx.serialization.internal.FloatArraySerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.IntArraySerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongArraySerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.NothingSerializer
import kotlinx.serialization.internal.ShortArraySerializer
import kotlinx.serialization.internal.ShortSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.UByteArraySerializer
import kotlinx.serialization.internal.UByteSerializer
import kotlinx.serialization.internal.UIntArraySerializer
import kotlinx.serialization.internal.UIntSerializer
import kotlinx.serialization.internal.ULongArraySerializer
import kotlinx.serialization.internal.ULongSerializer
import kotlinx.serialization.internal.UShortArraySerializer
import kotlinx.serialization.internal.UShortSerializer
import kotlinx.serialization.internal.UnitSerializer

/**
 * String has a companion object, so the extension is called as String.serializer().
 */
public fun String.Companion.serializer(): KSerializer<String> = StringSerializer

/**
 * Duration also has a companion, so the same call style works for it.
 */
public fun Duration.Companion.serializer(): KSerializer<Duration> = DurationSerializer

/**
 * Primitive array types have no companion objects, so their serializers come from plain functions.
 */
public fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer

public fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer

public fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer

public fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer

public fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer

public fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer

public fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer

/**
 * Nothing has no instances and no companion, which is why it also gets a top-level function.
 */
public fun nothingSerializer(): KSerializer<Nothing> = NothingSerializer

public fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

/**
 * Unsigned arrays follow the same pattern as the primitive arrays above.
 */
public fun uByteArraySerializer(): KSerializer<UByteArray> = UByteArraySerializer

public fun uIntArraySerializer(): KSerializer<UIntArray> = UIntArraySerializer

public fun uLongArraySerializer(): KSerializer<ULongArray> = ULongArraySerializer

public fun uShortArraySerializer(): KSerializer<UShortArray> = UShortArraySerializer

/**
 * The unsigned number types do have companions, so they use companion extensions like the signed
 * types.
 */
public fun UByte.Companion.serializer(): KSerializer<UByte> = UByteSerializer

public fun UInt.Companion.serializer(): KSerializer<UInt> = UIntSerializer

public fun ULong.Companion.serializer(): KSerializer<ULong> = ULongSerializer

public fun UShort.Companion.serializer(): KSerializer<UShort> = UShortSerializer

/**
 * Unit is itself an object, so the extension is declared on Unit rather than on a companion.
 */
public fun Unit.serializer(): KSerializer<Unit> = UnitSerializer

/**
 * The remaining primitives use companion extensions, one per type.
 */
public fun Boolean.Companion.serializer(): KSerializer<Boolean> = BooleanSerializer

public fun Byte.Companion.serializer(): KSerializer<Byte> = ByteSerializer

public fun Char.Companion.serializer(): KSerializer<Char> = CharSerializer

public fun Double.Companion.serializer(): KSerializer<Double> = DoubleSerializer

public fun Float.Companion.serializer(): KSerializer<Float> = FloatSerializer

public fun Int.Companion.serializer(): KSerializer<Int> = IntSerializer

public fun Long.Companion.serializer(): KSerializer<Long> = LongSerializer

public fun Short.Companion.serializer(): KSerializer<Short> = ShortSerializer
