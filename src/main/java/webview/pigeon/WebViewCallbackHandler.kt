/*
 * Routes calls from many unrelated callback interfaces through one object, choosing behaviour by
 * the integer kind fixed at construction, so each instance serves one role. For Flutter pigeon
 * traffic, reply turns the answer to an outgoing WebViewClient event into either an error call or
 * a status read. onMessage decodes an incoming argument list, runs one host-side action and
 * answers through the given Reply with either a wrapped value or a three-field error list. extract
 * reports app and device facts as strings, onCompleted sets flags or starts registration when a
 * check reports success, and the remaining overrides pass input through or do nothing.
 */
package webview.pigeon

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.WebViewClient
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.preferences.protobuf.j0_2
import codeless.CodelessFeature
import codeless.CodelessManager
import com.facebook.FacebookSdk.GraphRequestCreator
import com.facebook.internal.FeatureManager.Callback
import com.google.android.datatransport.TransportScheduleCallback
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.inject.Deferred.DeferredHandler
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
import io.flutter.plugin.common.BasicMessageChannel.MessageHandler
import io.flutter.plugin.common.BasicMessageChannel.Reply
import io.flutter.util.ViewUtils.ViewVisitor
import safety.CrashGuard
import util.wrapResult
import java.util.concurrent.ScheduledExecutorService

/** Implements several callback interfaces; [kind] selects the behaviour. */
class WebViewCallbackHandler(
  val kind: Int
) :
  Reply<Any?>,
  MessageHandler<Any?>,
  OnApplyWindowInsetsListener,
  ViewVisitor,
  VersionExtractor<Context>,
  GraphRequestCreator,
  Callback,
  TransportScheduleCallback,
  DeferredHandler<Any?>,
  ComponentFactory<ScheduledExecutorService?> {

  /**
   * Accepts an owner but does not store it; only kind decides behaviour.
   */
  constructor(owner: Any?, kind: Int) : this(kind)

  /**
   * Kinds 0 to 11 and the fallback each stand for one WebViewClient channel, named only in the
   * error text, and all branches share one shape. A List reply with more than one element is
   * treated as an error whose first three elements become the code, message and details of a
   * PigeonException. For example, ["bad", "msg", null] gives PigeonException("bad", "msg", null).
   * A List of zero or one element counts as success, and anything that is not a List, null
   * included, is reported as a channel-error.
   */
  override fun reply(reply: Any?) {
    when (kind) {
      // Kind 0 belongs to the onLoadResource channel; the later numbered kinds follow the channel
      // names in their error texts.
      0 -> if (reply is List<*>) {
        if (reply.size > 1) {
          // Elements 0 and 1 are cast to String and element 2 to String?, so only the details part
          // may be null.
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        // The message embeds the full channel name so the failure shows which event lost its
        // connection; the empty third argument fills the details slot.
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onLoadResource"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      1 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      2 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageStarted"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      3 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      4 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      5 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageCommitVisible"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      6 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      7 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageFinished"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      8 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      9 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      10 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      11 -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
      else -> if (reply is List<*>) {
        if (reply.size > 1) {
          j0_2.h(PigeonException(reply[0] as String, reply[1] as String, reply[2] as String?))
          FlutterWebViewClient.status
        } else {
          FlutterWebViewClient.status
        }
      } else {
        androidx.privacysandbox.ads.adservices.java.internal.a_2.o(
          "channel-error",
          "Unable to establish connection on channel: '${"dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory"}'.",
          "",
        )
        FlutterWebViewClient.status
      }
    }
  }

  /**
   * Both branches require message to be a List with the expected types at fixed positions. The
   * casts run before the try block, so a wrong type or a too-short list throws out of onMessage
   * instead of becoming an error reply.
   */
  override fun onMessage(
    message: Any?,
    reply: Reply<Any?>
  ) {
    when (kind) {
      13 -> {
        val args = message as List<*>
        val instanceArg = args[0] as WebViewClient
        val returnValueArg = args[1] as Boolean
        // Errors are encoded as a three-element list. A PigeonException keeps its own code,
        // message and details. Any other Throwable gives its simple class name, its toString, and
        // a details string with cause and stack trace. For example, the IllegalStateException
        // below yields ["IllegalStateException", "java.lang.IllegalStateException: This
        // WebViewClient...", "Cause: null, Stacktrace: ..."].
        val wrapped = try {
          // Only FlutterWebViewClient has the returnValueForShouldOverrideUrlLoading property, so
          // any other WebViewClient gets an error reply rather than an unhandled exception.
          if (instanceArg !is FlutterWebViewClient) {
            throw IllegalStateException("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
          }
          instanceArg.returnValueForShouldOverrideUrlLoading = returnValueArg
          // The setter yields no value, so success is reported as wrapResult(null).
          wrapResult(null)
        } catch (exception: Throwable) {
          if (exception is PigeonException) {
            listOf(exception.code, exception.message, exception.details)
          } else {
            listOf(
              exception.javaClass.simpleName,
              exception.toString(),
              "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
            )
          }
        }
        // Once the try completes, reply is called exactly once, carrying either the success value
        // or the error list.
        reply.reply(wrapped)
      }
      else -> {
        // Every kind other than 13 reads one String from position 0 and wraps whatever the call
        // returns; anything thrown inside the call uses the same error encoding as kind 13.
        val args = message as List<*>
        val uriArg = args[0] as String
        val wrapped = try {
          wrapResult(androidx.webkit.u_2.a(uriArg))
        } catch (exception: Throwable) {
          if (exception is PigeonException) {
            listOf(exception.code, exception.message, exception.details)
          } else {
            listOf(
              exception.javaClass.simpleName,
              exception.toString(),
              "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
            )
          }
        }
        reply.reply(wrapped)
      }
    }
  }

  /**
   * Returns the insets unchanged and applies no padding, so they pass on exactly as received.
   */
  override fun onApplyWindowInsets(
    v: View,
    insets: WindowInsetsCompat
  ): WindowInsetsCompat = insets

  /**
   * Matches a view only while it currently holds focus; the caller decides what a true result
   * means for its traversal.
   */
  override fun run(view: View): Boolean = view.hasFocus()

  /**
   * Kind 17 gives targetSdkVersion and kind 18 gives minSdkVersion as decimal strings, so 34
   * becomes "34", and a null applicationInfo yields "". Any other kind not listed looks up the
   * installer package name and passes it to FirebaseCommonRegistrar::a; a null installer name
   * yields "".
   */
  override fun extract(context: Context): String {
    return when (kind) {
      17 -> context.applicationInfo?.targetSdkVersion?.toString() ?: ""
      18 -> context.applicationInfo?.minSdkVersion?.toString() ?: ""
      // Device-type features are checked in a fixed order, so a device reporting both television
      // and watch is labelled "tv". The embedded feature is only queried from API 26, and when no
      // feature matches the result is "".
      19 -> {
        val sdkInt = Build.VERSION.SDK_INT
        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
          "tv"
        }
        else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
          "watch"
        }
        else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
          "auto"
        }
        else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
          "embedded"
        }
        else {
          ""
        }
      }
      else -> context.packageManager.getInstallerPackageName(context.packageName)?.let(
            FirebaseCommonRegistrar::a) ?: ""
    }
  }

  /**
   * Ignores the container and casts whatever ExecutorsRegistrar.a.get() returns; if that value is
   * not a ScheduledExecutorService, the cast throws ClassCastException.
   */
  override fun create(container: ComponentContainer): ScheduledExecutorService? {
    return ExecutorsRegistrar.a.get() as ScheduledExecutorService
  }

  /**
   * Takes no action on the provider, whatever it holds.
   */
  override fun handle(provider: Provider<Any?>) {
  }

  /**
   * Every branch acts only when success is true; a false result changes nothing. Kinds 24, 25 and
   * the fallback each set one flag in com.facebook.x_2 to true and never reset it, so repeated
   * calls leave the same state.
   */
  override fun onCompleted(success: Boolean) {
    when (kind) {
      // Kind 22 also needs com.facebook.P.c() to return true. It then makes three registration
      // calls, pairing CrashReport, ErrorReport and AnrReport with objects built from 23, 24 and
      // 25.
      22 -> {
        if (success && com.facebook.P.c()) {
          com.facebook.internal.r_2.a(com.google.firebase.concurrent.j(23),
            com.facebook.internal.p_2.CrashReport)
          com.facebook.internal.r_2.a(com.google.firebase.concurrent.j(24),
            com.facebook.internal.p_2.ErrorReport)
          com.facebook.internal.r_2.a(com.google.firebase.concurrent.j(25),
            com.facebook.internal.p_2.AnrReport)
        }
      }
      23 -> {
        // Kind 23 skips the work while CrashGuard reports CodelessFeature as crashing. Any
        // Throwable from creating or adding the CodelessManager is handed to CrashGuard under that
        // feature instead of propagating to the caller.
        if (success && !CrashGuard.isCrashing(CodelessFeature::class.java)) {
          try {
            val codelessManager = CodelessManager()
            com.facebook.internal.x_2.e.add(codelessManager)
            com.facebook.internal.x_2.d()
          } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, CodelessFeature::class.java)
          }
        }
      }
      24 -> {
        if (success) {
          com.facebook.x_2.o = true
        }
      }
      25 -> {
        if (success) {
          com.facebook.x_2.p = true
        }
      }
      else -> {
        if (success) {
          com.facebook.x_2.q = true
        }
      }
    }
  }

  /**
   * Takes no action for any outcome, a null exception included.
   */
  override fun onSchedule(exception: Exception?) {
  }
}
