package app.bridge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Trace
import android.text.TextUtils

import callbacks.IndexedCallback
import codeless.ShakeSessionManager
import collection.CompactMap
import com.android.billingclient.api.F_2
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.g_2
import com.android.billingclient.api.l_2
import com.android.billingclient.api.o_2
import com.facebook.P
import com.facebook.appevents.codeless.ViewIndexingTrigger.OnShakeListener
import com.facebook.appevents.internal.FileDownloadTask.Callback
import com.facebook.internal.K_2
import com.facebook.internal.PlatformServiceClient.CompletedListener
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentFactory
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
import common.AuthResultData
import download.DownloadCallback
import download.PendingDownload
import events.DropReason
import helpers.ErrorMapper
import helpers.IndexedRunnable
import helpers.ResultMapper

import io.flutter.plugins.inapppurchase.E_2
import io.flutter.plugins.inapppurchase.G_2
import io.flutter.plugins.inapppurchase.H_2
import io.flutter.plugins.inapppurchase.h_2
import io.flutter.plugins.inapppurchase.q_2
import io.flutter.plugins.inapppurchase.r_2
import io.flutter.plugins.inapppurchase.u_2
import io.flutter.plugins.inapppurchase.v_2
import io.flutter.plugins.inapppurchase.w_2
import io.flutter.plugins.inapppurchase.x_2

import java.io.File

import login.LoginRequest
import login.LoginScreen
import login.TokenLoginHandler
import reply.ReplyCallback
import scheduling.EventUploader
import shield.CrashGuard

/**
 * Shared implementation of several callback interfaces; [kind] selects the behaviour
 * where more than one use goes through the same interface method.
 */
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : ComponentFactory<Any?>, SynchronizationGuard.CriticalSection<Any?>, OnShakeListener, Deferred.DeferredHandler<Any?>, OnCompleteListener<Any?>, Continuation<Any?, Any?>, Callback, ProductDetailsResponseListener, CompletedListener {

    /**
     * Secondary constructor that reorders its arguments into the primary one: CallbackAdapter("x",
     * 3, y) gives kind 3, first "x" and second y.
     */
    constructor(name: String, kind: Int, second: Any?) : this(kind, name, second)

    /**
     * kind 0 builds a VersionInfo from the name in first and the value the extractor in second
     * derives from the container's Context. Every other kind delegates to the factory held in
     * second, inside a trace section named by first.
     */
    override fun h(componentContainer: com.google.firebase.components.p_2): Any? {
        when (kind) {
            0 -> {
                val str = first as String
                val value = (second as VersionExtractor<Context>).a(componentContainer.a(Context::class.java))
                return VersionInfo(str, value)
            }

            else -> {
                val str = first as String
                val componentFactory = second as com.google.firebase.components.a_2<*>
                try {
                    // The finally block pairs endSection with this beginSection even when the
                    // delegated factory throws, so the trace section stack stays balanced.
                    Trace.beginSection(str)
                    return componentFactory.f.h(componentContainer)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Fans one provider out to both stored handlers, first then second. If the first handler
     * throws, the second is never called.
     */
    override fun f(provider: Provider<Any?>) {
        val handler = first as Deferred.DeferredHandler<Any?>
        val handler2 = second as Deferred.DeferredHandler<Any?>
        handler.f(provider)
        handler2.f(provider)
    }

    /**
     * Removes the message id in first from the map in field b of the object in second, then
     * returns the incoming task unchanged, so the continuation yields the same task it was given.
     */
    override fun then(task: Task<Any?>): Any? {
        val deduplicator = second as com.google.firebase.messaging.j
        val messageId = first as String
        // Locking on the object in second serializes this removal with any other code that
        // synchronizes on that same object.
        synchronized(deduplicator) {
            (deduplicator.b as CompactMap).remove(messageId)
            return task
        }
    }

    /**
     * kind 1 records every element of the iterable in second in the event store. Every other kind
     * reads second as a map from String key to Int count. Both paths return null.
     */
    override fun execute(): Any? {
        when (kind) {
            1 -> {
                val uploader = first as EventUploader
                uploader.eventStore.recordAll(second as Iterable<*>)
            }

            else -> {
                val uploader = first as EventUploader
                for ((key, value) in (second as HashMap<*, *>).entries) {
                    // Each count is widened to a long and recorded with DropReason.INVALID_PAYLOD
                    // under its key; for example, entry "k" to 3 records 3L for "k". A non-Int
                    // value or non-String key throws ClassCastException.
                    uploader.clientHealthMetricsStore.a((value as Int).toLong(), DropReason.INVALID_PAYLOD, key as String)
                }
            }
        }
        return null
    }

    override fun a(bundle: Bundle?) {
        val handler = first as TokenLoginHandler
        val request = second as LoginRequest
        val tokenClient = handler.tokenClient
        // Both links between handler and token client are cleared before the bundle is examined,
        // so every path below, including the early returns, runs with the client detached.
        if (tokenClient != null) {
            tokenClient.c = null
        }
        handler.tokenClient = null
        val listener = handler.loginClient().progressListener
        if (listener != null) {
            val view = (listener.screen as LoginScreen).progressBar
            // 8 is View.GONE. The bar is hidden before any branch runs, and the user-id-missing
            // branch shows it again.
            view.visibility = 8
        }
        // A null bundle skips every check and falls through to tryNextHandler at the end.
        if (bundle != null) {
            var list = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
            // A missing granted list or requested set is treated as empty, so an empty requested
            // set makes containsAll below true.
            var list2 = emptyList<String>()
            if (list != null) {
                list2 = list
            }
            var set = request.permissions
            if (set == null) {
                set = emptySet()
            }
            val string = bundle.getString("com.facebook.platform.extra.ID_TOKEN")
            // When openid was requested but no ID token came back, this handler gives up at once,
            // whatever permissions were granted.
            if (set.contains("openid") && (string == null || string.isEmpty())) {
                handler.loginClient().tryNextHandler()
                return
            }
            // Example: requested {email, openid} with granted [email, openid, public_profile]
            // passes; granted [email] alone fails and goes to the missing-permission branch.
            if (list2.containsAll(set)) {
                val userId = bundle.getString("com.facebook.platform.extra.USER_ID")
                // A non-empty user id lets the login finish directly from this bundle.
                if (userId != null && userId.length != 0) {
                    handler.completeLogin(bundle, request)
                    return
                }
                val listener2 = handler.loginClient().progressListener
                if (listener2 != null) {
                    val view2 = (listener2.screen as LoginScreen).progressBar
                    // 0 is View.VISIBLE, so the progress bar shows again while the access token is
                    // handed off below.
                    view2.visibility = 0
                }
                val string2 = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")
                // Without an access token this path cannot proceed and throws instead of falling
                // back to the next handler.
                if (string2 == null) {
                    throw IllegalStateException("Required value was null.")
                }
                // Passes the access token together with a callback capturing bundle, handler and
                // request, then returns without calling tryNextHandler itself.
                K_2.p(
                    IndexedCallback(
                        bundle,
                        handler,
                        request,
                        23
                    ), string2
                )
                return
            }
            // Collects the requested permissions that were not granted. For example, requested {a,
            // b, c} with granted [a] yields {b, c}, logged as a comma-joined string whose order
            // follows HashSet iteration.
            val hashSet = HashSet<String>()
            for (str in set) {
                if (!list2.contains(str)) hashSet.add(str)
            }
            if (!hashSet.isEmpty()) {
                handler.addLoggingExtra("new_permissions", TextUtils.join(",", hashSet))
            }
            // The request's permission set is replaced by only the missing ones before the next
            // handler is tried.
            request.permissions = hashSet
        }
        // Reached when the bundle is null or when some requested permission was not granted.
        handler.loginClient().tryNextHandler()
    }

    /**
     * kind 6 passes the stored intent to the object in first and ignores the task's outcome. Other
     * kinds report success with data mapped from the AuthResultData, or pass the task's exception,
     * mapped by ErrorMapper, to uVar.a.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            6 -> {
                val messagingTask = first as com.google.firebase.messaging.h_2
                val intent = second as Intent
                messagingTask.a(intent)
            }

            else -> {
                val uVar = first as io.flutter.plugins.firebase.auth.u_2
                val resultCallback = second as AuthResultData
                if (task.isSuccessful) {
                    val builderWithReload = ResultMapper.map(resultCallback)
                    uVar.success(builderWithReload)
                } else {
                    val firebaseAuthExceptionFromThrowable = ErrorMapper.map(task.exception)
                    uVar.a(firebaseAuthExceptionFromThrowable)
                }
            }
        }
    }

    /**
     * Caches the returned product details, converts each one into a v_2, wraps products, unfetched
     * products and the converted billing result in a w_2 and passes it with the callback to K_2.a.
     * A null list from the response becomes an empty list.
     */
    override fun c(result: g_2, response: F_2) {
        val handler = first as h_2
        val callback = second as ReplyCallback
        val productDetailsList = response.b as List<l_2>?
        if (productDetailsList != null) {
            for (details in productDetailsList) {
                // A duplicate key overwrites the earlier entry, so the last one in the list wins.
                handler.f.put(details.c, details)
            }
        }
        val billingResult = kotlin.reflect.l_2.j(result)
        val productList: List<v_2> = if (productDetailsList != null) {
            productDetailsList.map { details ->
                val description = details.g
                val name = details.f
                val productId = details.c
                // Any product type other than "inapp" or "subs" falls back to INAPP.
                val productType = when (details.d) {
                    "inapp" -> x_2.INAPP
                    "subs" -> x_2.SUBS
                    else -> x_2.INAPP
                }
                val title = details.e
                val b = details.a()
                // A missing one-time price stays null rather than becoming an empty wrapper.
                val priceDetailsWrapper = if (b == null) {
                    null
                } else {
                    r_2(b.a, b.c, b.b)
                }
                // Null elements are dropped, while a null list itself stays null.
                val b2 = details.k?.mapNotNull { element ->
                    if (element == null) null else r_2(element.a, element.c, element.b)
                }
                val subscriptionOffers = details.j?.map { offer ->
                    val basePlanId = offer.a
                    val offerIdToken = offer.b
                    val offerToken = offer.c
                    val offerTags = offer.e
                    val pricingPhases = offer.d.a.map { pricingPhase ->
                        val billingCycleCount = pricingPhase.e.toLong()
                        // Example: 1 maps to INFINITE_RECURRING and 2 to FINITE_RECURRING. Both 3
                        // and any unknown code map to NON_RECURRING.
                        val recurrenceMode = when (pricingPhase.f) {
                            1 -> E_2.INFINITE_RECURRING
                            2 -> E_2.FINITE_RECURRING
                            3 -> E_2.NON_RECURRING
                            else -> E_2.NON_RECURRING
                        }
                        val price = pricingPhase.b
                        val billingPeriod = pricingPhase.d
                        val formattedPrice = pricingPhase.a
                        val priceCurrencyCode = pricingPhase.c
                        u_2(
                            billingCycleCount,
                            recurrenceMode,
                            price,
                            billingPeriod,
                            formattedPrice,
                            priceCurrencyCode
                        )
                    }
                    val plan = offer.f
                    val installmentPlan = if (plan == null) {
                        null
                    } else {
                        // Only the commitment payment count is widened to a long. The subsequent
                        // count is passed as it is.
                        q_2(plan.commitmentPaymentsCount.toLong(), plan.subsequentCommitmentPaymentsCount)
                    }
                    G_2(basePlanId, offerIdToken, offerToken, offerTags, pricingPhases, installmentPlan)
                }
                v_2(description, name, productId, productType, title, priceDetailsWrapper, b2, subscriptionOffers)
            }
        } else {
            emptyList()
        }
        val unfetchedProducts = response.c as List<o_2>?
        val arrayList2: List<H_2> = if (unfetchedProducts != null) {
            // Each unfetched product is reduced to a single field in its H_2.
            unfetchedProducts.map { unfetchedProduct -> H_2(unfetchedProduct.b) }
        } else {
            emptyList()
        }
        val f2 = w_2(billingResult, productList, arrayList2)
        io.flutter.plugins.inapppurchase.K_2.a(f2, callback)
    }

    /**
     * Runs only if neither ShakeSessionManager nor P is flagged by CrashGuard. Work starts only
     * when both the settings flag g and the value from P.g.c() are true.
     */
    override fun d() {
        val appSettings = second as com.facebook.internal.u_2?
        val appId = first as String
        if (CrashGuard.isCrashing(ShakeSessionManager::class.java)) return
        try {
            // Stays false if the P block throws or is skipped, which turns the shake path off.
            var isAutoLogAppEventsEnabled = false
            // Null app settings count as not allowed.
            val isAllowed = appSettings?.g ?: false
            if (!CrashGuard.isCrashing(P::class.java)) {
                try {
                    P.a.e()
                    isAutoLogAppEventsEnabled = P.g.c()
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(th, P::class.java)
                }
            }
            if (isAllowed && isAutoLogAppEventsEnabled) {
                val instance = ShakeSessionManager.INSTANCE
                if (CrashGuard.isCrashing(instance)) return
                try {
                    // The flag is set before the runnable is submitted and is not cleared in this
                    // method, so later calls skip submission while it stays true.
                    if (!ShakeSessionManager.isCheckingSession) {
                        ShakeSessionManager.isCheckingSession = true
                        val execute = com.facebook.x_2.c()
                        val runnableCarArguments = IndexedRunnable(appId, 1)
                        execute.execute(runnableCarArguments)
                    }
                } catch (th2: Throwable) {
                    CrashGuard.handleThrowable(th2, instance)
                }
            }
        } catch (th3: Throwable) {
            CrashGuard.handleThrowable(th3, ShakeSessionManager::class.java)
        }
    }

    /**
     * Sets the callback and the downloaded file on the pending download before running its
     * onDownloaded hook, so the hook sees both already set. A null hook means nothing runs.
     */
    override fun b(file: File) {
        val file2 = first as PendingDownload
        val callback = second as DownloadCallback
        file2.callback = callback
        file2.file = file
        file2.onDownloaded?.run()
    }
}
