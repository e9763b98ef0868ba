/*
 * Runs one of four background jobs, chosen by kind, through a single Callable entry point. Kind 0
 * draws a weakly held view into a bitmap and returns it as Base64 JPEG text. Kind 1 runs a
 * BackgroundTask's work at background priority and posts its result in a finally block. Kind 2
 * probes the connected billing service for the highest API levels it accepts for subscriptions and
 * in-app items, stores them on the client and reports the outcome. Any other kind initializes a
 * PurchaseServiceConnection's client and reports its state through onResult.
 */
package app.tasks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Process
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.view.View

import androidx.appcompat.widget.V_2

import asynctask.BackgroundTask

import com.android.billingclient.api.D
import com.android.billingclient.api.E_2
import com.android.billingclient.api.c_2
import com.android.billingclient.api.v_2
import com.gaa.extern.iap.IGlobalInAppService
import com.gaa.sdk.base.ConnectionInfo
import com.gaa.sdk.base.InternalException
import com.gaa.sdk.base.Logger
import com.gaa.sdk.base.Utils
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzib
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.internal.play_billing.zzig
import com.google.android.gms.internal.play_billing.zzjo
import com.google.android.gms.internal.play_billing.zzjv

import iap.PurchaseServiceConnection

import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class MultiTask : Callable<Any?> {
	/**
	 * The expected payload type depends on kind: WeakReference<View?> for 0, BackgroundTask for 1,
	 * v_2 for 2 and PurchaseServiceConnection otherwise. A mismatch throws ClassCastException
	 * inside call.
	 */
	val kind: Int
	val payload: Any?

	constructor(aPayload: Any?, aKind: Int) {
		kind = aKind
		payload = aPayload
	}

	/**
	 * Wraps the view in a WeakReference, so a queued snapshot job does not keep the view from
	 * being collected.
	 */
	constructor(view: View?) : this(WeakReference(view), 0)

	override fun call(): Any? {
		when (kind) {
			0 -> {
				// Low-quality JPEG snapshot of the view, Base64-encoded
				@Suppress("UNCHECKED_CAST")
				val componentRef = payload as WeakReference<View?>
				val componentView = componentRef.get()

				// Returns an empty string when the view was collected or has no size yet, because
				// createBitmap rejects a zero width or height.
				if (componentView == null || componentView.width == 0 || componentView.height == 0)
					return ""

				// RGB_565 stores 2 bytes per pixel and no alpha, so a 1080×1920 view needs about
				// 4.1 MB.
				val bitmap = Bitmap.createBitmap(componentView.width, componentView.height, Bitmap.Config.RGB_565)
				val canvas = Canvas(bitmap)
				componentView.draw(canvas)

				val outputStream = ByteArrayOutputStream()
				// Quality 10 of 100 keeps the output small at the cost of visible artifacts.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 10, outputStream)
				// NO_WRAP returns the text as a single line with no newline characters.
				return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
			}
			1 -> {
				val worker = payload as BackgroundTask
				// started is set before the work runs; failed is set only when it throws, and the
				// throwable is then rethrown to whoever called call.
				worker.started.set(true)
				try {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
					worker.service.doInBackground()
					// Pushes Binder commands queued on this thread to the kernel driver right
					// after the work finishes.
					Binder.flushPendingCommands()
				} catch (e: Throwable) {
					worker.failed.set(true)
					throw e
				} finally {
					// Runs in finally, so a null result is posted on success and on failure alike.
					worker.postResult(null)
				}

				return null
			}
			2 -> {
				val task = payload as v_2
				val client = task.e
				// Reads b under client.a. A value of 3 ends the job without reporting anything,
				// and a value of 1 selects the consume-event branch of the logging below.
				val isAcknowledgement = synchronized(client.a) {
					if (client.b == 3) {
						return null
					}
					client.b == 1
				}

				// The account name checked here is always null, so no extra params are sent
				val extraParams: Bundle? = if (!TextUtils.isEmpty(null)) {
					val params = android.os.Bundle()
					params.putString("accountName", null)
					zzc.zzc(params, client.c, client.d, client.G)
					params
				} else {
					null
				}

				var unsupportedReason = zzie.REASON_UNSPECIFIED
				var code = 3
				// When client.i is null, the job calls s(0), records E_2.j with
				// SERVICE_RESET_TO_NULL and passes E_2.j to task.c.
				val iapServiceImpl = synchronized(client.a) { client.i }
				if (iapServiceImpl == null) {
					client.s(0)
					client.r(task.d, E_2.j, zzie.SERVICE_RESET_TO_NULL)
					task.c(E_2.j)
				} else {
					val packageName = client.g.packageName
					try {
						// Probe API levels from 25 down to 3 until the service accepts one
						var highestLevelSupportedForSubs = 25
						while (true) {
							// Reached only when no level from 25 down to 3 returned 0, so both
							// flags below become false.
							if (highestLevelSupportedForSubs < 3) {
								highestLevelSupportedForSubs = 0
								break
							}

							code = if (extraParams == null) {
								iapServiceImpl.zzw(highestLevelSupportedForSubs, packageName, "subs")
							} else {
								iapServiceImpl.zzc(highestLevelSupportedForSubs, packageName, "subs", extraParams)
							}

							if (code == 0) {
								zzc.zzm("BillingClient", "highestLevelSupportedForSubs: $highestLevelSupportedForSubs")
								break
							}
							highestLevelSupportedForSubs--
						}
						// Example: if level 6 is the first accepted, l and k are both true; if
						// only level 4 is accepted, l is false and k is true.
						client.l = highestLevelSupportedForSubs >= 5
						client.k = highestLevelSupportedForSubs >= 3
						if (highestLevelSupportedForSubs < 3) {
							unsupportedReason = zzie.SUBSCRIPTIONS_NOT_SUPPORTED
							zzc.zzm("BillingClient", "In-app billing API does not support subscription on this device.")
						}
						// Unlike the loop above, this one leaves client.m unchanged when no level
						// returns 0, and code keeps the response for level 3.
						for (highestLevelSupportedForInApp in 25 downTo 3) {
							code = if (extraParams == null) {
								iapServiceImpl.zzw(highestLevelSupportedForInApp, packageName, "inapp")
							} else {
								iapServiceImpl.zzc(highestLevelSupportedForInApp, packageName, "inapp", extraParams)
							}

							if (code == 0) {
								client.m = highestLevelSupportedForInApp
								zzc.zzm("BillingClient", "mHighestLevelSupportedForInApp: $highestLevelSupportedForInApp")
								break
							}
						}
						c_2.y(client, client.m)
						if (client.m < 3) {
							unsupportedReason = zzie.ONE_TIME_PRODUCT_NOT_SUPPORTED
							zzc.zzn("BillingClient", "In-app billing API version 3 is not supported on this device.")
						}
						// code still holds the last in-app probe response, which later chooses
						// between E_2.b and E_2.i.
						c_2.z(client, code)
					} catch (exception: Exception) {
						zzc.zzo("BillingClient", "Exception while checking if billing is supported; try to reconnect", exception)
						val isDeadObjectException = exception is DeadObjectException
						// DeadObjectException must be tested before RemoteException because it is
						// a subclass of it.
						val reason = if (isDeadObjectException) zzie.IS_BILLING_SUPPORTED_DEAD_OBJECT_EXCEPTION else if (exception is RemoteException) zzie.IS_BILLING_SUPPORTED_REMOTE_EXCEPTION else if (exception is SecurityException) zzie.IS_BILLING_SUPPORTED_SECURITY_EXCEPTION else zzie.IS_BILLING_SUPPORTED_SERVICE_CALL_EXCEPTION
						// Only the generic service-call reason passes D.a(exception) as a response
						// code; every other reason passes null.
						val responseCode = if (reason === zzie.IS_BILLING_SUPPORTED_SERVICE_CALL_EXCEPTION) D.a(exception) else null
						task.e.s(0)
						task.b(if (isDeadObjectException) E_2.j else E_2.h, reason, responseCode, isAcknowledgement)
						task.c(if (isDeadObjectException) E_2.j else E_2.h)
						return null
					}

					// A nonzero code means no in-app level was accepted. A subscription-only
					// failure still leaves code 0 and reaches task.c(E_2.i).
					if (code != 0) {
						task.b(E_2.b, unsupportedReason, null, isAcknowledgement)
						task.c(E_2.b)
					} else {
						try {
							// task.a supplies an optional start time, which is attached to
							// whichever event is logged.
							val startTime = task.a(isAcknowledgement)

							if (isAcknowledgement) {
								val consumeEventBuilder = zzib.zzc()
								consumeEventBuilder.zzo(6)
								val consumeEventPayloadBuilder = zzjv.zzc()
								consumeEventPayloadBuilder.zza(task.d > 0)
								consumeEventPayloadBuilder.zzl(task.d)
								if (startTime != null) {
									consumeEventPayloadBuilder.zzm(startTime)
								}
								consumeEventBuilder.zzn(consumeEventPayloadBuilder)
								task.e.q(consumeEventBuilder.zze() as zzib)
							} else {
								val lifecycleEventPayloadBuilder = zzjo.zzc()
								val lifecycleEventBuilder = zzig.zzc()
								lifecycleEventBuilder.zzo(0)
								lifecycleEventPayloadBuilder.zza(lifecycleEventBuilder)
								if (startTime != null) {
									lifecycleEventPayloadBuilder.zzl(startTime)
								}
								task.e.h.h(lifecycleEventPayloadBuilder.zze() as zzjo)
							}
						} catch (throwable: Throwable) {
							zzc.zzo("BillingClient", "Unable to log.", throwable)
						}

						task.c(E_2.i)
					}
				}

				return null
			}
			else -> {
				// Checks the connected purchase service and reports the resulting state
				val iapPurchaseImpl = payload as PurchaseServiceConnection
				var initCode: Int
				// Exits without reporting anything if the connection is cancelled; the flag is
				// read under the connection's lock.
				synchronized(iapPurchaseImpl.lock) { if (iapPurchaseImpl.cancelled) return null }

				// initCode stays 3 if anything throws before s0 returns, and it becomes 11 when
				// the patch code is below 1.
				initCode = 3
				try {
					val packageName = (iapPurchaseImpl.purchaseClient.d as Context).packageName
					val sdkVersion = iapPurchaseImpl.purchaseClient.i as String
					val extraParams = android.os.Bundle()
					extraParams.putString("inAppSdkLibraryVersion", sdkVersion)
					// c comes from the feature:iap metadata of the connected package and later
					// sets b when it is at least 7. For example, a value of 6 leaves b false.
					iapPurchaseImpl.purchaseClient.c = Utils.getMetaData(iapPurchaseImpl.purchaseClient.d as Context, (iapPurchaseImpl.purchaseClient.j as ConnectionInfo).packageName, "feature:iap", 6).toInt()
					if (Utils.getMetaData(iapPurchaseImpl.purchaseClient.d as Context, (iapPurchaseImpl.purchaseClient.j as ConnectionInfo).packageName, "iap:patchcode", 0).toInt() < 1) {
						Logger.w("PurchaseClientImpl", "The patch code is low and needs to be updated.")
						initCode = 11
						// The catch below clears f and sets a to 0, while initCode keeps 11 for
						// onResult.
						throw InternalException(11)
					}
					initCode = (iapPurchaseImpl.purchaseClient.f as IGlobalInAppService).s0(extraParams, packageName)
					iapPurchaseImpl.purchaseClient.b = iapPurchaseImpl.purchaseClient.c >= 7
					if (!iapPurchaseImpl.purchaseClient.b) {
						Logger.v("PurchaseClientImpl", "In-app purchasing API does not support subscription on this device.")
					}
					// A return of 0 or 10 from s0 puts the client in state 2 and keeps its
					// service; any other code resets a to 0 and drops f.
					if (initCode != 0 && 10 != initCode) {
						iapPurchaseImpl.purchaseClient.a = 0
						iapPurchaseImpl.purchaseClient.f = null
					} else {
						iapPurchaseImpl.purchaseClient.a = 2
					}
				} catch (e: Exception) {
					Logger.e("PurchaseClientImpl", "Exception while checking if purchasing is supported; try to reconnect", e)
					iapPurchaseImpl.purchaseClient.a = 0
					iapPurchaseImpl.purchaseClient.f = null
				}
				// Runs after both success and failure, using initCode as it stood when the work
				// stopped.
				iapPurchaseImpl.onResult(V_2.f(iapPurchaseImpl.purchaseClient, initCode))
				return null
			}
		}
	}
}
