package com.ixvotor.core.util;

import android.graphics.BitmapFactory;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.type.FileSignatureType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import crypto.CipherHelper;

/**
 * The size of a page image without decoding its pixels: of a local page file (decrypted first when
 * it is stored encrypted, i.e. does not start as a JPEG) or of an image on the network.
 */
public final class ComicImageUtil {
    private static final String TAG = "ComicImageUtil";

    private ComicImageUtil() {
    }

    /** The bounds of the page file at path (outWidth/outHeight -1 when it cannot be read). */
    public static BitmapFactory.Options getBitmapOfOption(String path, boolean encrypted) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.outWidth = -1;
        options.outHeight = -1;
        File file = new File(path);
        if (!file.exists()) {
            return options;
        }
        InputStream in = null;
        try {
            if (encrypted && !FileSignatureType.JPG.is(file)) {
                in = new CipherHelper(MBApplication.context.getApplicationContext()).getCipherDecrypt(path, file.length());
            } else {
                in = new FileInputStream(file);
            }
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "getBitmapOfOption() Occurred Exception!", e);
        } finally {
            close(in);
        }
        return options;
    }

    /** The bounds of the image at url, fetched on the calling thread (null when it fails). */
    public static BitmapFactory.Options getUrlBitmapOfOption(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 ? options : null;
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "getUrlBitmapOfOption() Occurred Exception!", e);
            return null;
        } finally {
            close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The width of the (plain) page file at path. */
    public static int getBitmapOfWidth(String path) {
        return getBitmapOfOption(path, false).outWidth;
    }

    /** The height of the (plain) page file at path. */
    public static int getBitmapOfHeight(String path) {
        return getBitmapOfOption(path, false).outHeight;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }
}
