/*
 * Gathers standalone helpers for sign-in credentials, argument checks, Kotlin reflection lookups,
 * stream reading, raw duration encoding, lazy factories, logging, input hints and Flutter channel
 * setup. The functions keep no mutable state. The only file-level value is fileClass, which
 * getRootView2 hands to p1.a_2. readStreamFully fills a deque with chunks of growing size and
 * passes it to joinByteChunks, which consumes the deque. durationOfInt falls back to
 * durationOfLong, whose millisecond form goes through encodeMillisDuration, while toJvmErasure and
 * typeErasure call each other to reduce a type parameter to a class.
 */
package app.auth.util

import E5.D
import E5.U_2
import O5.E_2
import T5.H_2
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.appcompat.widget.WithHint
import androidx.datastore.preferences.protobuf.j0_2
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.internal.firebase_auth_api.zzait
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import java.io.IOException
import java.util.ArrayDeque
import kotlin.Lazy
import kotlin.math.abs
import kotlin.math.sign
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import n6.w_2

/**
 * Returns three strings in fixed order: the throwable's toString, its simple class name, and one
 * string holding both the cause and the full stack trace from Log.
 */
fun describeThrowable(e: Throwable) =
        arrayListOf(
                "$e",
                e.javaClass.simpleName,
                "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
        )

// Builds the option bundle of a Sign in with Google credential request.
fun createSiwgBundle(
        serverClientId: String,
        nonce: String?
): Bundle {
        return Bundle().apply {
                putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId)

                // A null nonce is still put under its key, so the key is present and maps to null.
                putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", nonce)

                // The hosted-domain filter key is always present and always null, so no domain
                // restriction is requested here.
                putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", null)

                // Auto-select is always on, with no parameter to turn it off.
                putBoolean(
                        "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED",
                        true
                )

                // The subtype value marks the bundle as a Sign in with Google request.
                putString(
                        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE",
                        "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL",
                )
        }
}

/**
 * Maps each supported credential subtype to a zzait. The provider id string is always the third
 * argument and displayName is always the seventh, while the other positions take the subtype's
 * fields a and b or stay null. The L_2 case takes its provider id from its own field a, and any
 * other subtype throws IllegalArgumentException.
 */
fun toAuthCredential(credential: f3.c_2, displayName: String?): zzait = when (credential) {
    is f3.q_2 ->
            zzait(
                    credential.a,
                    credential.b,
                    "google.com",
                    null,
                    null,
                    null,
                    displayName,
                    null,
                    null
            )
    is f3.e_2 ->
            zzait(
                    null,
                    credential.a,
                    "facebook.com",
                    null,
                    null,
                    null,
                    displayName,
                    null,
                    null
            )
    is f3.F_2 ->
            zzait(
                    null,
                    credential.a,
                    "twitter.com",
                    null,
                    credential.b,
                    null,
                    displayName,
                    null,
                    null
            )
    is f3.p_2 ->
            zzait(
                    null,
                    credential.a,
                    "github.com",
                    null,
                    null,
                    null,
                    displayName,
                    null,
                    null
            )
    is f3.C_2 ->
            zzait(
                    null,
                    null,
                    "playgames.google.com",
                    null,
                    null,
                    credential.a,
                    displayName,
                    null,
                    null
            )
    // A credential that already carries a prepared zzait returns it unchanged.
    is f3.L_2 ->
            credential.d
                    ?: zzait(
                            credential.b,
                            credential.c,
                            credential.a,
                            null,
                            credential.f,
                            null,
                            displayName,
                            credential.e,
                            credential.g
                    )
    else -> throw IllegalArgumentException("Unsupported credential type.")
}

/**
 * Unlike require, this takes the message first and builds no lazy message, so the string is formed
 * even when the check passes.
 */
fun checkArgument(message: String, expression: Boolean) {
        if (!expression) throw IllegalArgumentException(message)
}

fun checkFiniteFloat(label: String, value: Float) {
        // NaN is checked before infinity, so a NaN value always reports the NaN message; both
        // checks throw IllegalArgumentException.
        require(!value.isNaN()) { "$label must not be NaN" }
        require(!value.isInfinite()) { "$label must not be infinite" }
}

fun checkNonNegative(x: Int) {
        // Zero passes, and a failure throws with no message.
        if (x < 0) throw IllegalArgumentException()
}

fun checkNotNull(
        reference: Any?,
        message: String
) {
        // Throws NullPointerException rather than the IllegalArgumentException thrown by
        // checkArgument.
        if (reference == null) {
                throw NullPointerException(message)
        }
}

/**
 * Consumes chunks from the front of the deque and returns exactly length bytes. The chunks after
 * the first must together supply the rest, otherwise remove throws NoSuchElementException.
 */
fun joinByteChunks(
        bytes: ArrayDeque<ByteArray>,
        length: Int
): ByteArray {
        if (bytes.isEmpty()) {
                return ByteArray(0)
        }
        // The first chunk is removed before any size check, so an exact-size first chunk is
        // returned as is, with no copy.
        val result: ByteArray = bytes.remove()
        if (result.size == length) {
                return result
        }

        var remaining = length - result.size
        // copyOf pads with zeros or truncates to length. If length is smaller than the first
        // chunk, remaining is negative, so the loop is skipped and the truncated copy is returned.
        val partialCopy: ByteArray = result.copyOf(length)
        while (remaining > 0) {
                val toCopy: ByteArray = bytes.remove()
                val partLength: Int = minOf(remaining, toCopy.size)
                // Bytes are placed at offset length - remaining. For example, with length 300 and
                // a first chunk of 128, the second chunk's 172 bytes land at offset 128.
                System.arraycopy(toCopy, 0, partialCopy, length - remaining, partLength)
                remaining -= partLength
        }

        return partialCopy
}

/**
 * Always reports failure: the error is wrapped in Result.failure, which requires e_2 to be a
 * Throwable.
 */
fun <T> invokeWithResult(resultCallback: (Result<T>) -> Unit, error: io.flutter.plugins.imagepicker.e_2) {
        resultCallback(Result.failure(error))
}

// Copies each old value parameter onto [descriptor], giving it the matching new type.
fun copyValueParameters(
    newValueParameterTypes: ArrayList<w_2>,
    oldValueParameters: List<ValueParameterDescriptor>,
    descriptor: FunctionDescriptor
): ArrayList<ValueParameterDescriptor> {
    // Kotlin assert runs only when JVM assertions are enabled. Without them, zip silently stops at
    // the shorter list.
    assert(newValueParameterTypes.size == oldValueParameters.size)
    // Each copy keeps the old index, annotations, name, source and the three flags read from v0, Y
    // and W. Only the type changes, and the i0-derived argument is rebuilt from newType when the
    // old value was non-null.
    return ArrayList(newValueParameterTypes.zip(oldValueParameters).map { (newType, oldParameter) ->
        U_2(
                descriptor,
                null,
                oldParameter.index,
                oldParameter.annotations,
                oldParameter.name,
                newType,
                oldParameter.v0(),
                oldParameter.Y(),
                oldParameter.W(),
                if (oldParameter.i0() != null) e6.d_2.j(descriptor).k().f(newType) else null,
                oldParameter.source)
    })
}

// Raw duration value in milliseconds: shifted left with the lowest bit set.
fun encodeMillisDuration(millis: Long): Long = (millis shl 1) + 1L

/**
 * A class returns itself. A type parameter resolves through its chosen upper bound by calling
 * typeErasure, which comes back here, so a parameter bounded by another parameter recurses until a
 * class is reached.
 */
fun toJvmErasure(classifier: KClassifier): KClass<*> =
        when (classifier) {
                is KClass<*> -> classifier
                is KTypeParameter -> {
                        // Prefer the first upper bound backed by a class descriptor whose kind is neither 2 nor 5.
                        val explicitClassUpperBounds = classifier.upperBounds.firstOrNull { bound ->
                                val declarationDescriptor = (bound as KTypeImpl).a.N0().b()
                                declarationDescriptor is ClassDescriptor &&
                                        declarationDescriptor.f0() != 2 && declarationDescriptor.f0() != 5
                        } ?: classifier.upperBounds.firstOrNull()

                        // A type parameter with no upper bounds at all falls back to Any::class.
                        if (explicitClassUpperBounds != null) typeErasure(explicitClassUpperBounds)
                        else Any::class
                }
                else -> throw b5.f_2("Cannot calculate JVM erasure for type: $classifier")
        }

fun typeErasure(type: KType): KClass<*> {
        // A KType without a classifier throws b5.f_2 with the type in the message instead of
        // returning a class.
        val classifier = type.classifier ?: throw b5.f_2("Cannot calculate JVM erasure for type: $type")
        return toJvmErasure(classifier)
}

// Walks up the superclass chain until a member scope of type E_2 is found.
fun findSuperclassScope(descriptor: ClassDescriptor): E_2? {

        // Only the first supertype that passes the y5.g_2.x filter and either a6.f_2.n check is
        // used. If none passes, the chain ends with null.
        val superclass = descriptor.q().N0().a().asSequence()
                .filter { !y5.g_2.x(it) }
                .map { it.N0().b() }
                .firstOrNull { a6.f_2.n(it, 1) || a6.f_2.n(it, 3) } as ClassDescriptor?
                ?: return null

        // When the superclass's Q() is not an E_2, the search repeats from that superclass, one
        // level up each call.
        val memberScope = superclass.Q() as? E_2
                ?: return findSuperclassScope(superclass)

        return memberScope
}

/**
 * With the default flags both branches are skipped, so the result is null even when the extension
 * exists.
 */
fun loadPropertySignature(proto: H_2, nameResolver: NameResolver, typeTable: D,
                          signaturePropertiesOnly: Boolean = false, strict: Boolean = false,
                          forceInitialization: Boolean = true): R5.l_2? {

        // Returns null right away when the proto carries no W5.f_2 extension under W5.l_2.d.
        val extension = g1.e_2.w(proto, W5.l_2.d) as W5.f_2? ?: return null

        if (signaturePropertiesOnly) {
                // In this mode a null offset falls through to null, and strict is never consulted.
                val offset = X5.h_2.b(proto, nameResolver, typeTable, forceInitialization)
                if (offset != null) return kotlin.reflect.l_2.k(offset)
        }
        // Bit 2 of the flags marks a present synthetic method.
        else if (strict && (extension.b and 2) == 2) {
                val offset = extension.d
                val name = nameResolver.getString(offset.c)
                val desc = nameResolver.getString(offset.d)
                // Name and descriptor are joined with no separator in the JVM form, for example
                // "getFoo" + "()I" gives "getFoo()I".
                return R5.l_2(name + desc)
        }
        return null
}

// The facade class of this file, which Kotlin cannot name with a class literal.
private val fileClass: Class<*> = object {}.javaClass.enclosingClass

/**
 * Returns the root view for the specified `Activity`.
 *
 * @param activity an Android activity
 * @return the root view for the specified activity.
 */
fun getRootView2(activity: Activity?): View? {
        // When p1.a_2.b reports fileClass, the function returns null before touching the activity.
        if (p1.a_2.b(fileClass)) return null

        if (activity == null) return null

        try {
                // A null window also yields null.
                val window = activity.window ?: return null

                return window.decorView.rootView
        } catch (e: Exception) {
                /* swallow */
        } catch(t: Throwable) {
                // Ordinary exceptions are swallowed by the earlier catch, so only non-Exception
                // throwables reach p1.a_2.a. Both paths then return null.
                p1.a_2.a(t, fileClass)
        }
        return null
}

/**
 * Returns true if any single Build check matches. The generic brand check counts only together
 * with a generic device.
 */
fun isEmulator(): Boolean {
        return (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic")
                && Build.DEVICE.startsWith("generic"))
                || "google_sdk" == Build.PRODUCT)
}

/**
 * Byte is signed, so 0xbf.toByte() is -65. Bytes -64..127 (unsigned 0xC0..0xFF and 0x00..0x7F)
 * return true, and unsigned 0x80..0xBF, the UTF-8 continuation range, return false.
 */
fun isNotContinuationByte(byte: Byte): Boolean = byte > 0xbf.toByte()

/**
 * Builds the same holder as the SYNCHRONIZED mode of the overload below.
 */
fun <T> lazy(initializer: () -> T): Lazy<T> = b5.l_2(initializer)

fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
        when (mode) {
                LazyThreadSafetyMode.SYNCHRONIZED -> b5.l_2(initializer)
                // PUBLICATION and NONE both set the initializer into a and the marker b5.o_2.a
                // into b; they differ only in the holder class created.
                LazyThreadSafetyMode.PUBLICATION -> b5.k_2().also {
                        it.a = initializer as kotlin.jvm.internal.j
                        it.b = b5.o_2.a
                }
                LazyThreadSafetyMode.NONE -> b5.r_2().also {
                        it.a = initializer as kotlin.jvm.internal.j
                        it.b = b5.o_2.a
                }
        }

/**
 * Log level for verbose logging
 */
private const val VERBOSE = 2

/**
 * Log level for warning logging
 */
private const val WARN = 5

/**
 * Logs a verbose message if logging is enabled.
 *
 * @param s the message to log.
 */
fun logInstallReferrerVerbose(s: String) {
        // The level 2 here matches Log.VERBOSE. isLoggable normally reports only INFO and above,
        // so this stays silent unless the tag's level is lowered.
        if (Log.isLoggable("InstallReferrerClient", VERBOSE)) {
                android.util.Log.v("InstallReferrerClient", s)
        }
}

/**
 * Logs a warning message if logging is enabled.
 *
 * @param s the message to log.
 */
fun logInstallReferrerWarning(s: String) {
        // The level 5 here matches Log.WARN, which isLoggable normally allows.
        if (Log.isLoggable("InstallReferrerClient", WARN)) {
                android.util.Log.w("InstallReferrerClient", s)
        }
}

/**
 * Fills the hint only when a connection exists and no hint is set yet, so an existing hint is
 * never overwritten.
 */
fun applyHintText(info: EditorInfo, ic: InputConnection?, tv: TextView) {
        if (ic != null && info.hintText == null) {
                var v = tv.parent
                // The walk stops at the first parent that is not a View, such as the view root,
                // which leaves the hint null.
                while (v is View) {
                        // The nearest WithHint ancestor wins because the loop breaks on the first
                        // match.
                        if (v is WithHint) {
                                info.hintText = (v as WithHint).hint
                                break
                        }
                        v = v.parent
                }
        }
}

/**
 * Completes the source exactly once: a successful status gives result, and any other status gives
 * the ApiException built from it.
 */
fun completeTask(
    status: Status,
    result: Any?,
    source: TaskCompletionSource<Any?>
) {
    if (status.isSuccess) {
        source.setResult(result)
    } else source.setException(ApiExceptionUtil.fromStatus(status))
}

fun setUpCertificateDNameChannels(binaryMessenger: BinaryMessenger, api: W4.i?) {
    val registrar = api?.a
    // With no api, or one whose a is null, the codec comes from S4.l_2(1) instead of the
    // registrar.
    val codec: MessageCodec<Any?> = if (registrar != null) registrar.e() else S4.l_2(1)
    var getCNameChannel = BasicMessageChannel<Any?>(
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getCName",
        codec,
        null
    )
    // A null api clears the handler, which unregisters the channel. The same pattern repeats for
    // all four channels, with handler indices 0 to 3 in the order CName, DName, OName, UName.
    if (api != null) {
        getCNameChannel.setMessageHandler(W4.F_2(api, 0))
    } else {
        getCNameChannel.setMessageHandler(null)
    }
    var getDNameChannel = BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getDName",
            codec,
            null
    )
    if (api != null) {
        getDNameChannel.setMessageHandler(W4.F_2(api, 1))
    } else {
        getDNameChannel.setMessageHandler(null)
    }
    var getONameChannel = BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getOName",
            codec,
            null
    )
    if (api != null) {
        getONameChannel.setMessageHandler(W4.F_2(api, 2))
    } else {
        getONameChannel.setMessageHandler(null)
    }
    var getUNameChannel = BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getUName",
            codec,
            null
    )
    if (api != null) {
        getUNameChannel.setMessageHandler(W4.F_2(api, 3))
    } else {
        getUNameChannel.setMessageHandler(null)
    }
}

@Throws(IOException::class)
fun readStreamFully(input: com.google.firebase.messaging.d_2): ByteArray = ArrayDeque<ByteArray>(20).run {
  // highestOneBit(0) is 0, so the first chunk is max(128, 0) = 128 bytes, well below the
  // MAX_BUFFER_SIZE cap.
  var initialBufferSize = minOf(MAX_BUFFER_SIZE, maxOf(128, Integer.highestOneBit(0) * 2))
  var totalRead = 0

  // Each pass adds one chunk and fills it completely unless the input ends first.
  while (totalRead < MAX_ARRAY_SIZE) {
    // The last chunk is trimmed so that the total never exceeds MAX_ARRAY_SIZE.
    val bufferSize = minOf(initialBufferSize, MAX_ARRAY_SIZE - totalRead)
    val chunk = ByteArray(bufferSize)
    add(chunk)

    var chunkRead = 0
    while (chunkRead < bufferSize) {
      val count = input.read(chunk, chunkRead, bufferSize - chunkRead)
      // At end of input only totalRead bytes are joined. For example, 300 bytes fill the 128-byte
      // chunk, then 172 bytes of the 512-byte chunk, and joinByteChunks returns 300 bytes.
      if (count == -1) return joinByteChunks(this, totalRead)
      chunkRead += count
      totalRead += count
    }
    // Grow the buffer faster while it is small, saturating at the Int range
    val grown = initialBufferSize.toLong() * (if (initialBufferSize < 4096) 4 else 2)
    // Chunk sizes grow 128, 512, 2048, 8192, then double (16384 and so on). The clamp keeps the
    // Long product inside Int.
    initialBufferSize = when {
      grown > Int.MAX_VALUE -> Int.MAX_VALUE
      grown < Int.MIN_VALUE -> Int.MIN_VALUE
      else -> grown.toInt()
    }
  }
  // Already read MAX_ARRAY_SIZE bytes, so any further byte means the input does not fit
  if (input.read() != -1) {
    // One extra byte is read as a probe, so input of exactly MAX_ARRAY_SIZE bytes succeeds.
    throw OutOfMemoryError("input is too large to fit in a byte array")
  }
  joinByteChunks(this, MAX_ARRAY_SIZE)
}

private const val MAX_BUFFER_SIZE = 8 * 1024
/**
 * The limit is kept 8 below Int.MAX_VALUE.
 */
private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 8

/**
 * The nanosecond range bound, checked in durationOfLong; MAX_MILLIS is the matching millisecond
 * bound.
 */
private const val MAX_NANOS = 4611686018426999999L
private const val MAX_MILLIS = 4611686018427387903L

// Returns the raw duration value.
fun durationOfInt(value: Int, unit: DurationUnit): Long =
        if (unit <= DurationUnit.SECONDS) j0_2.g(value.toLong(), unit, DurationUnit.NANOSECONDS) shl 1
        else durationOfLong(value.toLong(), unit)

// Returns the raw duration value: nanoseconds when they fit, otherwise saturated milliseconds.
fun durationOfLong(value: Long, unit: DurationUnit): Long {
        // The bound is j0_2.g applied to MAX_NANOS with NANOSECONDS as the source unit and the
        // caller's unit as the target. Values inside it are stored in nanosecond form with the low
        // bit 0.
        val maxNsInUnit = j0_2.g(MAX_NANOS, DurationUnit.NANOSECONDS, unit)
        // An Int number of seconds is at most about 2.1e18 nanoseconds, below MAX_NANOS, which is
        // why durationOfInt skips this check for units up to SECONDS.
        if (value in -maxNsInUnit..maxNsInUnit)
                return j0_2.g(value, unit, DurationUnit.NANOSECONDS) shl 1

        // Out-of-range values in millisecond or larger units are scaled to milliseconds by hand so
        // that they saturate instead of overflowing.
        if (unit >= DurationUnit.MILLISECONDS) {
                val sign = value.sign.toLong()
                // Long.MIN_VALUE is first moved to -Long.MAX_VALUE, because abs of MIN_VALUE would
                // stay negative.
                val magnitude = abs(if (value < -Long.MAX_VALUE) -Long.MAX_VALUE else value)
                // Other units cannot reach here, since the branch needs unit >= MILLISECONDS.
                val ms: Long = when (unit) {
                        DurationUnit.MILLISECONDS -> 1L
                        DurationUnit.SECONDS -> 1000L
                        DurationUnit.MINUTES -> 1000L * 60
                        DurationUnit.HOURS -> 1000L * 60 * 60
                        DurationUnit.DAYS -> 1000L * 60 * 60 * 24
                        else -> throw IllegalStateException("Wrong unit for millisMultiplier: $unit".toString())
                }
                // Saturating multiplication of magnitude by ms
                var millis = MAX_MILLIS
                // The 0 and 1 cases skip the bit-length estimate and are compared with MAX_MILLIS
                // directly.
                if (magnitude == 0L) {
                        millis = 0L
                } else if (magnitude == 1L) {
                        if (ms <= MAX_MILLIS) millis = ms
                } else if (ms == 1L) {
                        if (magnitude <= MAX_MILLIS) millis = magnitude
                } else {
                        // The sum of both bit lengths bounds the product: under 63 bits it fits a
                        // Long and is stored unchecked. For example, 10 (4 bits) × 1000 (10 bits)
                        // gives 14 bits and millis 10000.
                        val bits = 128 - magnitude.countLeadingZeroBits() - ms.countLeadingZeroBits()
                        if (bits < 63) {
                                millis = magnitude * ms
                        } else if (bits <= 63) {
                                val product = magnitude * ms
                                if (product <= MAX_MILLIS) millis = product
                        }
                }
                // Sign is reapplied after saturation, so a large negative input becomes
                // -MAX_MILLIS.
                return encodeMillisDuration(sign * millis)
        }
        // Nanosecond and microsecond values beyond the range are converted by TimeUnit, which
        // saturates at the Long limits, and are then clamped to ±MAX_MILLIS.
        val converted = DurationUnit.MILLISECONDS.toTimeUnit().convert(value, unit.toTimeUnit())
        return encodeMillisDuration(converted.coerceIn(-MAX_MILLIS, MAX_MILLIS))
}
