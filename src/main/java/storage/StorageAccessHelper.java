package storage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixvotor.core.util.Logger;

import java.io.File;

/**
 * The storage-access (SAF) steps of the APK download: the folder the user picked (request 1013)
 * and the APK document created in it (request 1012).
 */
public class StorageAccessHelper {
    public static final int REQUEST_CREATE_DOCUMENT = 1012;
    public static final int REQUEST_OPEN_DOCUMENT_TREE = 1013;
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private StorageAccessHelper() {
    }

    /**
     * True for a result of one of the two storage requests, after the access the user granted to
     * its document or folder is kept; false for any other request.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CREATE_DOCUMENT && requestCode != REQUEST_OPEN_DOCUMENT_TREE) {
            return false;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode == Activity.RESULT_OK && uri != null) {
            try {
                activity.getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                Logger.e("StorageAccessHelper", "onActivityResult() no persistable access to " + uri, e);
            }
        }
        return true;
    }

    /**
     * Asks the user to create the APK document under the file's name (result: request 1012).
     */
    public static void runCreateDoc(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(APK_MIME_TYPE);
        intent.putExtra(Intent.EXTRA_TITLE, file.getName());
        try {
            activity.startActivityForResult(intent, REQUEST_CREATE_DOCUMENT);
        } catch (ActivityNotFoundException e) {
            Logger.e("StorageAccessHelper", "runCreateDoc() no document picker", e);
        }
    }
}
