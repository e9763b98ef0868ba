package com.ixvotor.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.FileInfo;
import com.ixvotor.core.model.MetaInfo;
import com.ixvotor.core.util.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.ApiRequest;
import api.ResponseListener;
import api.VolumeMetaRequest;
import crypto.CipherHelper;
import livedownload.DownloadListener;

/**
 * Streams a volume while it is read: asks the server for the volume's meta data (onOk once it is on
 * the book and saved beside its pages, onTimeOut when it cannot be had in time), then fetches the
 * page files from the content host into the volume's folder in page order, encrypted when the book
 * stores its pages encrypted. Pages already there are kept.
 */
public class LiveDownloader {
    private static final String TAG = "LiveDownloader";
    /** Without an answer in this time, the volume counts as unreachable. */
    private static final long TIME_OUT_MS = 15000;

    private static LiveDownloader instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Runnable pendingTimeOut;

    private LiveDownloader(Context context) {
        this.context = context;
    }

    public static synchronized LiveDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new LiveDownloader(context);
        }
        return instance;
    }

    /** Stops the download under way, if any; the next getInstance starts afresh. */
    public static synchronized void reSet() {
        if (instance != null) {
            instance.cancel();
            instance = null;
        }
    }

    public void cancel() {
        cancelled = true;
        if (pendingTimeOut != null) {
            handler.removeCallbacks(pendingTimeOut);
        }
    }

    public void download(final Book2 book, final DownloadListener listener) {
        cancelled = false;
        final Runnable timeOut = new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    cancelled = true;
                    listener.onTimeOut();
                }
            }
        };
        pendingTimeOut = timeOut;
        handler.postDelayed(timeOut, TIME_OUT_MS);

        VolumeMetaRequest request = new VolumeMetaRequest(context, book);
        request.setDisableCheckError(true);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject response) {
                handler.removeCallbacks(timeOut);
                if (cancelled) {
                    return;
                }
                if (!request.checkResponse(response) || book.getMetaInfo() == null) {
                    listener.onTimeOut();
                    return;
                }
                book.loadOrCreateMetaInfo(book.getMetaInfo(), true);
                listener.onOk();
                fetchPages(book);
            }

            @Override
            public void onFailure(ApiRequest request, int statusCode) {
                handler.removeCallbacks(timeOut);
                if (!cancelled) {
                    listener.onTimeOut();
                }
            }
        });
        request.request();
    }

    private void fetchPages(final Book2 book) {
        final MetaInfo metaInfo = book.getMetaInfo();
        final List<FileInfo> files = new ArrayList<>(metaInfo.getFileInfoList());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (FileInfo fileInfo : files) {
                    if (cancelled) {
                        return;
                    }
                    File target = new File(book.comicFilePath(fileInfo.getPn()));
                    if (target.exists()) {
                        continue;
                    }
                    try {
                        fetch(metaInfo.getHost() + fileInfo.getPath(), target, book.isEncrypt());
                    } catch (IOException | RuntimeException e) {
                        Logger.e(TAG, "fetchPages() :: page " + fileInfo.getPn() + " Occurred Exception!", e);
                    }
                }
            }
        }, TAG).start();
    }

    /** Saves the file at url as target, through a temporary file so a half page never shows. */
    private void fetch(String url, File target, boolean encrypt) throws IOException {
        File part = new File(target.getPath() + ".live");
        target.getParentFile().mkdirs();
        try {
            DownloadManager2.fetch(url, part, encrypt ? new CipherHelper(context.getApplicationContext()).initEncrypt() : null);
            if (!part.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
        } finally {
            part.delete();
        }
    }
}
