/*
 * Downloads an update APK through the system DownloadManager and launches the package installer
 * once the completion broadcast for the current download id arrives. The state lives in this
 * singleton: the download id, one registered receiver, a main-thread progress poller, and a URL
 * kept for a retry after the unknown-sources settings screen. The isInstallRequested flag is
 * stored through PrefStore instead. checkPackageInstallsAvailable returns false when permission is
 * missing, and onActivityResult then downloads whatever URL setPendingDownloadApkUrl last stored.
 * clearAll resets the in-memory state and the stored flag.
 */
package com.ixvotor.core.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.FileProvider
import com.ixvotor.core.application.MBApplication
import com.ixvotor.core.renewal.activity.MainNewACT
import com.ixvotor.core.renewal.dialog.VersionUpdateDialog
import com.ixvotor.core.type.VersionUpdateDialogType
import java.io.File

object ApkInstallUtil {

    var waitingForInstallPermission = false
    /**
     * Levels above 1 make isForceUpdate true: 2 is forced, while 0 or 1 is not.
     */
    private var updateLevel = 0
    /**
     * -1 means nothing has been enqueued yet; the receiver compares each broadcast id against this
     * field.
     */
    private var downloadId: Long = -1L
    private var downloadReceiver: BroadcastReceiver? = null
    private val handler = Handler(Looper.getMainLooper())
    private var progressPoller: Runnable? = null
    private var pendingDownloadApkUrl: String = ""
    const val INTENT_REQUEST_CODE_UNKNOWN_APP_SOURCES = 20001

    @JvmStatic
    fun clearAll() {
        downloadId = -1L
        downloadReceiver = null
        // The empty Runnable fallback lets removeCallbacks run when no poller exists; it matches
        // no posted callback.
        handler.removeCallbacks(progressPoller ?: Runnable {})
        progressPoller = null
        pendingDownloadApkUrl = ""
        waitingForInstallPermission = false
        isInstallRequested = false
    }

    /**
     * Backed by PrefStore under the key isInstallRequested rather than by a field; each get or set
     * constructs a new PrefStore.
     */
    private var isInstallRequested: Boolean
        get() = PrefStore().getBoolean("isInstallRequested", false)
        set(value) = PrefStore().setBoolean("isInstallRequested", value)

    fun getInstallRequested(): Boolean = isInstallRequested

    val isForceUpdate: Boolean
        get() = updateLevel > 1

    fun setUpdateLevel(level: Int) {
        updateLevel = level
    }

    fun setPendingDownloadApkUrl(apkUrl: String) {
        pendingDownloadApkUrl = apkUrl
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @JvmOverloads
    fun downloadAndInstall(
        activity: Activity,
        apkUrl: String,
        onProgress: ((Int) -> Unit)? = null,
        onDownloaded: (() -> Unit)? = null,
        onInstalled: (() -> Unit)? = null,
        onInstallError: ((Exception) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ) {
        try {
            // Set first, so it stays true even if enqueueing later throws.
            isInstallRequested = true
            val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk")
            // Deleting the old file keeps the download at the fixed name app-update.apk, which the
            // receiver later reads by that same path.
            if (file.exists()) file.delete()

            val request = DownloadManager.Request(Uri.parse(apkUrl)).apply {
                setTitle("Downloading APK")
                setDescription("Please wait...")
                setMimeType("application/vnd.android.package-archive")
                setDestinationInExternalFilesDir(
                    activity,
                    Environment.DIRECTORY_DOWNLOADS,
                    "app-update.apk"
                )
            }

            val downloadService = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Each call replaces the id, so only the newest download's completion is acted on.
            downloadId = downloadService.enqueue(request)

            // Progress polling starts only when a progress callback is given.
            onProgress?.let { startProgressPolling(downloadService, downloadId, it) }

            val applicationContext = activity.applicationContext
            // Only one receiver is kept: the previous one is unregistered, and an error is ignored
            // if it was already gone.
            downloadReceiver?.let {
                try {
                    applicationContext.unregisterReceiver(it)
                } catch (e: Exception) {
                }
            }

            downloadReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val idCheck = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    // Read when the broadcast arrives, not captured earlier, so completions of
                    // superseded downloads return here.
                    val filter = downloadId
                    if (idCheck != filter) return
                    stopProgressPolling()

                    try {
                        applicationContext.unregisterReceiver(this)
                    } catch (e: Exception) {
                        onError?.invoke(Exception("unregisterReceiver failed"))
                        return
                    }

                    val file = File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk")
                    // The completion broadcast also fires for failed downloads; a missing or empty
                    // file reports an error instead of installing.
                    if (!file.exists() || file.length() == 0L) {
                        onError?.invoke(Exception("APK file not found"))
                        return
                    }

                    onDownloaded?.invoke()

                    try {
                        // installApk returns without launching anything while MainNewACT is
                        // current, and onInstalled still fires. The callback means the launch was
                        // attempted or skipped, not that installation finished.
                        installApk(activity, file)
                        onInstalled?.invoke()
                    } catch (installEx: Exception) {
                        // The caught exception is replaced by a generic message.
                        onInstallError?.invoke(Exception("APK file installing failed"))
                    }
                }
            }

            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // From API 33 the receiver is registered with an explicit export flag; the completion
            // broadcast comes from the system download provider in another process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(
                    downloadReceiver,
                    filter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                applicationContext.registerReceiver(downloadReceiver, filter)
            }
        } catch (e: Exception) {
            // Covers failures while deleting, enqueueing or registering; failures during the
            // broadcast go through the callbacks above.
            onError?.invoke(e)
        }
    }

    private fun startProgressPolling(
        manager: DownloadManager,
        downloadId: Long,
        onProgress: (Int) -> Unit
    ) {
        progressPoller = object : Runnable {
            override fun run() {
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = manager.query(query)
                // If no row exists for the id, for example because the download was removed,
                // polling ends without a callback.
                if (cursor.moveToFirst()) {
                    val downloaded = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    if (total > 0) {
                        // Multiplying as Long before dividing avoids Int overflow: 5,000,000 of
                        // 20,000,000 bytes gives 25. Reaching 100 stops rescheduling.
                        val progress = (downloaded * 100L / total).toInt()
                        onProgress(progress)
                        if (progress < 100) {
                            handler.postDelayed(this, 500)
                        }
                    } else {
                        // The total is not positive until the size is known, so the poller retries
                        // every 500 ms.
                        handler.postDelayed(this, 500)
                    }
                }
                cursor.close()
            }
        }
        // Posted on the main-looper handler, so onProgress always runs on the main thread.
        handler.post(progressPoller!!)
    }

    private fun stopProgressPolling() {
        // This only unschedules the poller; the field stays set until clearAll.
        progressPoller?.let { handler.removeCallbacks(it) }
    }

    fun checkPackageInstallsAvailable(activity: Activity): Boolean {
        // Below API 26 no per-app permission exists, so this returns true. Otherwise it returns
        // false while a dialog without a cancel button sends the user to this app's
        // unknown-sources settings; the result arrives under request code 20001.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.packageManager.canRequestPackageInstalls()) {
            VersionUpdateDialog(activity, VersionUpdateDialogType.UNKNOWN_APP_SOURCE_CONFIRM)
                .showCancelButton(false)
                .onConfirmClick {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = Uri.parse("package:${activity.packageName}")
                    }
                    activity.startActivityForResult(intent, INTENT_REQUEST_CODE_UNKNOWN_APP_SOURCES)
                }
                .runShow(0)
            false
        } else {
            true
        }
    }

    fun onActivityResult(
        activity: Activity,
        onProgress: (Int) -> Unit,
        onInstalled: (() -> Unit)? = null,
        onError: ((Exception) -> Unit),
    ) {
        // Retries with the stored URL. Download and install errors both go to onError, and no
        // onDownloaded callback is passed.
        ApkInstallUtil.downloadAndInstall(
            activity = activity,
            apkUrl = pendingDownloadApkUrl,
            onProgress = { progress -> onProgress(progress) },
            onInstalled = onInstalled,
            onError = onError,
            onInstallError = onError
        )
    }

    private fun installApk(activity: Activity, file: File) {
        if (MBApplication.currentActivity is MainNewACT) {
            return
        }

        val apkUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".provider",
            file
        )

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // NEW_TASK is assigned, replacing any existing flags. The read grant is then added so
            // the installer can open the content URI.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            // The receiver catches this and reports it through onInstallError.
            throw Exception("No activity found to handle APK install intent")
        }
    }

}
