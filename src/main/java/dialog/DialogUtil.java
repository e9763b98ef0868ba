package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvotor.core.application.MBApplication;

/**
 * The install bonus popup: the image the server gave for a new install, with a close button.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    public static void showDlg(Context context) {
        Bitmap image = BitmapFactory.decodeFile(MBApplication.installPopup.getImageLocalPath());
        if (image == null) {
            return;
        }
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        view.setImageBitmap(image);
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
