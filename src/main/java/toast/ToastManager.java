package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still showing.
 */
public class ToastManager {
    private static ToastManager instance;

    private Toast toast;

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    private ToastManager() {
    }

    public void showToast(Context context, int resId, int duration) {
        showToast(context, context.getText(resId), duration);
    }

    public synchronized void showToast(Context context, CharSequence message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }
}
