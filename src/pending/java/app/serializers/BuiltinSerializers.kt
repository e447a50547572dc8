/*
 * Exposes kotlinx.serialization's built-in serializers through top-level factory functions and
 * companion extensions, so callers can write Int.serializer() or listSerializer(x). The primitive
 * and primitive-array functions return fixed shared instances. The collection, pair, triple and
 * reference-array factories build a new serializer around the element serializers passed in. The
 * nullable property adapts a non-null serializer for optional values, and no state is kept between
 * calls.
 */
package app.serializers

import kotlin.OooOOOo_2
import kotlin.OooOOo
import kotlin.OooOOo0_2
import kotlin.OooOOoo_2
import kotlin.OooOo00_2
import kotlin.OooOo0_2
import kotlin.OooOo0o
import kotlin.OooOo_2
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanArraySerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.ByteSerializer
import kotlinx.serialization.internal.CharArraySerializer
import kotlinx.serialization.internal.CharSerializer
import kotlinx.serialization.internal.DoubleArraySerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.FloatArraySerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.IntArraySerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LongArraySerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlinx.serialization.internal.OooOooO
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.ReferenceArraySerializer
import kotlinx.serialization.internal.ShortArraySerializer
import kotlinx.serialization.internal.ShortSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.UnitSerializer
import kotlinx.serialization.internal.o0000
import kotlinx.serialization.internal.o000000o_2
import kotlinx.serialization.internal.o00000O
import kotlinx.serialization.internal.o00000OO
import kotlinx.serialization.internal.o00000_2
import kotlinx.serialization.internal.o00000o0
import kotlinx.serialization.internal.o00000oo
import kotlinx.serialization.internal.o0000Ooo
import o00OOO0O.OooO0O0_2

/**
 * The KClass lets the serializer create a typed Array when decoding, which the erased element type
 * alone cannot do.
 */
fun <T : Any, E : T?> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> =
    ReferenceArraySerializer(kClass, elementSerializer)

/**
 * Companion extensions like this let call sites write Float.serializer(); the same object is
 * returned on every call.
 */
fun Float.Companion.serializer(): KSerializer<Float> = FloatSerializer

fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer

fun Long.Companion.serializer(): KSerializer<Long> = LongSerializer

fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer

fun Int.Companion.serializer(): KSerializer<Int> = IntSerializer

fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer

fun String.Companion.serializer(): KSerializer<String> = StringSerializer

fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer

fun Short.Companion.serializer(): KSerializer<Short> = ShortSerializer

fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer

fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer

/**
 * The result is typed as List, but the serializer is ArrayListSerializer, so decoded values are
 * ArrayList instances.
 */
fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> =
    ArrayListSerializer(elementSerializer)

fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer

/**
 * Handles a single Map.Entry, delegating its key and value to the two given serializers.
 */
fun <K, V> mapEntrySerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map.Entry<K, V>> =
    MapEntrySerializer(keySerializer, valueSerializer)

/**
 * Backed by LinkedHashMapSerializer, so decoded maps keep the order in which entries appear in the
 * input.
 */
fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> =
    LinkedHashMapSerializer(keySerializer, valueSerializer)

/**
 * keySerializer handles the Pair's first component and valueSerializer its second.
 */
fun <K, V> pairSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Pair<K, V>> =
    PairSerializer(keySerializer, valueSerializer)

fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

/**
 * Like pairSerializer with a third slot; each serializer handles the component in the same
 * position.
 */
fun <A, B, C> tripleSerializer(
    aSerializer: KSerializer<A>,
    bSerializer: KSerializer<B>,
    cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> = TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * Like the primitive-array functions above, this returns a prebuilt instance instead of taking an
 * element serializer.
 */
fun uByteArraySerializer(): KSerializer<OooOOo0_2> = o000000o_2

/**
 * Same pattern as Int.serializer(), but declared on the OooO00o_2 member of OooO0O0_2 and
 * returning a fixed serializer for OooO0O0_2.
 */
fun OooO0O0_2.OooO00o_2.serializer(): KSerializer<OooO0O0_2> = OooOooO

fun uIntArraySerializer(): KSerializer<OooOOoo_2> = o00000O

fun uLongArraySerializer(): KSerializer<OooOo0_2> = o00000o0

fun Char.Companion.serializer(): KSerializer<Char> = CharSerializer

fun uShortArraySerializer(): KSerializer<OooOo_2> = o00000oo

fun Double.Companion.serializer(): KSerializer<Double> = DoubleSerializer

/**
 * Wraps the serializer so that it also accepts `null`, unless its descriptor is already nullable.
 */
val <T : Any> KSerializer<T>.nullable: KSerializer<T?>
    get() {
        // Example: Int.serializer().nullable wraps IntSerializer in a NullableSerializer. A
        // serializer whose descriptor already reports isNullable comes back as the same reference,
        // only retyped, which is why the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return if (!descriptor.isNullable) NullableSerializer(this) else this as KSerializer<T?>
    }

/**
 * Same extension pattern for the remaining types; each returns a fixed instance.
 */
fun OooOOOo_2.OooO00o_2.serializer(): KSerializer<OooOOOo_2> = o00000_2

fun OooOOo.OooO00o_2.serializer(): KSerializer<OooOOo> = o00000OO

fun OooOo00_2.OooO00o_2.serializer(): KSerializer<OooOo00_2> = o0000Ooo

fun OooOo0o.OooO00o_2.serializer(): KSerializer<OooOo0o> = o0000

/**
 * Declared on Unit itself rather than on a companion, because Unit is an object and call sites
 * write Unit.serializer().
 */
fun Unit.serializer(): KSerializer<Unit> = UnitSerializer

fun Boolean.Companion.serializer(): KSerializer<Boolean> = BooleanSerializer

/**
 * Boolean and Byte follow the same pattern as Int and Long, returning shared objects.
 */
fun Byte.Companion.serializer(): KSerializer<Byte> = ByteSerializer
