package upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.ixvotor.core.activity.mylibrary.ArrayActionSheetACT;
import com.ixvotor.core.application.MBApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hands a picture to the file field of a web page (the attachment of a 1:1 question): the page's
 * file chooser asks for a picture, the user picks camera or gallery in an action sheet (request
 * 1005, answered by the screen), and the picture the screen gets back goes to the page.
 */
public class ImageUploader {
    public static final int REQUEST_ACTION_SHEET = 1005;

    private static ImageUploader instance;

    private Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    private ImageUploader() {
    }

    public static synchronized ImageUploader getInstance(Activity activity) {
        if (instance == null) {
            instance = new ImageUploader();
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * A page asks for a picture: the camera/gallery action sheet opens, and the callback waits for
     * the picture (a request still waiting is answered with none).
     */
    public void chooseImage(ValueCallback<Uri[]> callback) {
        deliver(null);
        filePathCallback = callback;
        MBApplication.actionSheetContext = activity;
        Intent intent = new Intent(activity, ArrayActionSheetACT.class);
        intent.putStringArrayListExtra("items", new ArrayList<String>(Arrays.asList("카메라", "사진 앨범")));
        intent.putExtra("requestCode", REQUEST_ACTION_SHEET);
        activity.startActivity(intent);
    }

    /**
     * The picture picked from the gallery (none: the page gets no file).
     */
    public void updateContent(Uri uri) {
        deliver(uri == null ? null : new Uri[] {uri});
    }

    /**
     * The picture the camera took.
     */
    public void updateImage(File file, String mimeType) {
        deliver(file == null || !file.exists() ? null : new Uri[] {Uri.fromFile(file)});
    }

    private void deliver(Uri[] uris) {
        if (filePathCallback != null) {
            ValueCallback<Uri[]> callback = filePathCallback;
            filePathCallback = null;
            callback.onReceiveValue(uris);
        }
    }
}
