package fileutils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Files of the app: their MIME type, making and deleting folders.
 */
public final class MimeTypeUtil {

    private MimeTypeUtil() {
    }

    /** The type of a content uri as its provider gives it, else the one of the file's extension. */
    public static String getMimeType(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static boolean createDirectory(String path) {
        return new File(path).mkdirs();
    }

    /** Deletes directory with everything in it. */
    public static void deleteFileDirectory(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileDirectory(child);
            }
        }
        directory.delete();
    }
}
