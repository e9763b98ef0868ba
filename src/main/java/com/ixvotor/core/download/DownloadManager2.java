package com.ixvotor.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.FileInfo;
import com.ixvotor.core.model.MetaInfo;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.StorageUtil;

import org.geometerplus.zlibrary.core.filesystem.crypto.CSContentSafer;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;

import api.ApiRequest;
import api.ResponseListener;
import api.VolumeMetaRequest;
import crypto.CipherHelper;
import de.greenrobot.event.EventBus;
import event.ComicDownloadEvent;
import event.DownloadCompleteEvent;
import event.NovelDownloadEvent;

/**
 * The library's download queue: volumes are downloaded one after another into the app's storage
 * (the volume's folder, Book2.comicPath): the volume's meta data from the server, then its page
 * files (or a novel's book file) from the content host, encrypted when the book keeps its files
 * encrypted. Each step is told on the event bus (ComicDownloadEvent or NovelDownloadEvent: start,
 * progress, finish) and the volume's state is kept in the library DB. A finished volume leaves the
 * queue; a failed one stays in it, marked failed, until it is queued again or cancelled.
 */
public class DownloadManager2 {
    private static final String TAG = "DownloadManager2";

    private static DownloadManager2 instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Book2> queue = new ArrayList<>();
    /** The volume being downloaded, or null. */
    private Book2 current;
    private volatile boolean currentCancelled;
    /** The queued volumes to open once they are downloaded (download(Book2)). */
    private final List<Book2> toOpen = new ArrayList<>();

    private DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /** The queued volumes (being downloaded, waiting or failed), in their order. */
    public synchronized List<Book2> getQueue() {
        return new ArrayList<>(queue);
    }

    /** Queues the volume (again, when it failed before); download() starts the queue. */
    public synchronized DownloadManager2 add(Book2 book) {
        if (book == null) {
            return this;
        }
        Book2 queued = find(book);
        if (queued == null) {
            queue.add(book);
            queued = book;
        }
        if (queued != current) {
            queued.setDownloadProgress(0);
            queued.setDownloadProgressStyle(DownloadProgressStyle.LOADING);
            queued.setDownloadStatus(DOWNLOAD_STATUS.LOADING);
        }
        return this;
    }

    /** Queues the volume to be opened: once it is downloaded, DownloadCompleteEvent tells it. */
    public synchronized void download(Book2 book) {
        if (book != null) {
            toOpen.add(add(book).find(book));
        }
        download();
    }

    /** Starts the queue unless it is already running. */
    public void download() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                next();
            }
        });
    }

    public synchronized boolean isDownloading() {
        return current != null;
    }

    /** True when a queued volume still waits to be downloaded (not every one has failed). */
    public synchronized boolean enableToExecuteDownload() {
        for (Book2 book : queue) {
            if (!failed(book)) {
                return true;
            }
        }
        return false;
    }

    /** The failed volumes of the queue (failedOnly), or all of them. */
    public synchronized int getDownloadItemCount(boolean failedOnly) {
        int count = 0;
        for (Book2 book : queue) {
            if (!failedOnly || failed(book)) {
                count++;
            }
        }
        return count;
    }

    /** Takes the volume out of the queue (stopping it if it is under way). */
    public void cancel(Book2 book) {
        Book2 removed;
        synchronized (this) {
            removed = find(book);
            if (removed == null) {
                return;
            }
            queue.remove(removed);
            toOpen.remove(removed);
            if (removed == current) {
                currentCancelled = true;
            }
        }
        cancelled(removed);
    }

    /** Empties the queue (stopping the volume under way). */
    public void cancelAll() {
        List<Book2> removed;
        synchronized (this) {
            removed = new ArrayList<>(queue);
            queue.clear();
            toOpen.clear();
            currentCancelled = current != null;
        }
        for (Book2 book : removed) {
            cancelled(book);
        }
    }

    private void cancelled(Book2 book) {
        book.setDownloading(false);
        book.setDownloadProgress(0);
        book.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOAD_READY);
        book.setDownloadStatus(DOWNLOAD_STATUS.READY);
        save(book);
        post(book, false, true);
    }

    /** Downloads the next waiting volume, if none is under way. Main thread. */
    private void next() {
        final Book2 book;
        synchronized (this) {
            if (current != null) {
                return;
            }
            Book2 next = null;
            for (Book2 queued : queue) {
                if (!failed(queued)) {
                    next = queued;
                    break;
                }
            }
            if (next == null) {
                return;
            }
            current = next;
            currentCancelled = false;
            book = next;
        }
        if (StorageUtil.isLimitStorageSize(context)) {
            finished(book, DOWNLOAD_STATUS.STORAGE_LIMITED_FAILED);
            return;
        }
        book.setDownloading(true);
        book.setDownloadProgress(0);
        book.setDownloadProgressStyle(DownloadProgressStyle.LOADING);
        book.setDownloadStatus(DOWNLOAD_STATUS.LOADING);
        post(book, true, false);

        VolumeMetaRequest request = new VolumeMetaRequest(context, book);
        request.setDisableCheckError(true);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject response) {
                if (currentCancelled || !request.checkResponse(response) || book.getMetaInfo() == null) {
                    finished(book, DOWNLOAD_STATUS.FAILED);
                    return;
                }
                book.loadOrCreateMetaInfo(book.getMetaInfo(), true);
                fetchFiles(book);
            }

            @Override
            public void onFailure(ApiRequest request, int statusCode) {
                finished(book, DOWNLOAD_STATUS.FAILED);
            }
        });
        request.request();
    }

    /** Fetches the volume's files on a worker thread, telling the progress after each one. */
    private void fetchFiles(final Book2 book) {
        final MetaInfo metaInfo = book.getMetaInfo();
        final List<FileInfo> files = new ArrayList<>(metaInfo.getFileInfoList());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = !files.isEmpty();
                for (int i = 0; ok && i < files.size() && !currentCancelled; i++) {
                    FileInfo file = files.get(i);
                    try {
                        fetch(metaInfo.getHost() + file.getPath(), book, file.getPn());
                        book.setDownloadProgress((i + 1) * 100 / files.size());
                        book.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOADING_PROGRESS);
                        book.setDownloadStatus(DOWNLOAD_STATUS.DOWNLOADING);
                        if (i < files.size() - 1) {
                            post(book, false, false);
                        }
                    } catch (IOException | RuntimeException e) {
                        Logger.e(TAG, "fetchFiles() :: file " + file.getPn() + " Occurred Exception!", e);
                        ok = false;
                    }
                }
                final DOWNLOAD_STATUS status = ok ? DOWNLOAD_STATUS.COMPLETE : DOWNLOAD_STATUS.FAILED;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished(book, status);
                    }
                });
            }
        }, TAG).start();
    }

    /** Saves one file of the volume: a page, or a novel's book file. */
    private void fetch(String url, Book2 book, int pn) throws IOException {
        File target = new File(book.isNovel() ? book.epubFilePath() : book.comicFilePath(pn));
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        try {
            fetch(url, part, book.isEncrypt() && !book.isNovel() ? new CipherHelper(context).initEncrypt() : null);
            if (book.isEncrypt() && book.isNovel()) {
                CSContentSafer.encryptBytesWithPath(part.getPath(), target.getPath());
                if (!target.isFile()) {
                    throw new IOException("cannot save " + target);
                }
            } else if (!part.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
        } finally {
            part.delete();
        }
    }

    /** Writes the file at url into target, through the cipher when one is given. */
    public static void fetch(String url, File target, Cipher cipher) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (cipher != null) {
                        out.write(cipher.update(buffer, 0, n));
                    } else {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The volume is done (or failed): its state is kept, it is told, the next one starts. */
    private void finished(Book2 book, DOWNLOAD_STATUS status) {
        boolean open;
        synchronized (this) {
            if (book != current) {
                return;
            }
            current = null;
            if (currentCancelled) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        next();
                    }
                });
                return;
            }
            if (status == DOWNLOAD_STATUS.COMPLETE) {
                queue.remove(book);
            }
            open = toOpen.remove(book) && status == DOWNLOAD_STATUS.COMPLETE;
        }
        book.setDownloading(false);
        book.setDownloadStatus(status);
        if (status == DOWNLOAD_STATUS.COMPLETE) {
            book.setDownloadComplete(true);
            book.setDownloadProgress(100);
            book.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOAD_COMPLETE);
            book.setDownloadFileVersion(book.getFileVersion());
            book.setDownloadDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        } else {
            book.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOAD_FAILURE);
        }
        save(book);
        post(book, false, true);
        if (open) {
            EventBus.getDefault().post(new DownloadCompleteEvent(book, null, true));
        }
        next();
    }

    private void save(Book2 book) {
        if (book.getOid() != null && MBApplication.dbHelper != null) {
            MBApplication.dbHelper.updateOrInsertDownloader(book);
        }
    }

    private static void post(Book2 book, boolean start, boolean finish) {
        EventBus.getDefault().post(book.isNovel() ? new NovelDownloadEvent(book, start, finish) : new ComicDownloadEvent(book, start, finish));
    }

    private static boolean failed(Book2 book) {
        return book.getDownloadStatus() == DOWNLOAD_STATUS.FAILED || book.getDownloadStatus() == DOWNLOAD_STATUS.STORAGE_LIMITED_FAILED;
    }

    /** The queued volume with the same order id (or pid and number), or null. */
    private Book2 find(Book2 book) {
        for (Book2 queued : queue) {
            if (queued == book || (book.getOid() != null ? book.getOid().equals(queued.getOid())
                    : book.getPid() != null && book.getPid().equals(queued.getPid()) && book.getVolumeNumber() == queued.getVolumeNumber())) {
                return queued;
            }
        }
        return null;
    }
}
