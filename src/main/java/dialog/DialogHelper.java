package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a view (a payment choice, an account) in a dialog with a title. The dialog shown last is
 * kept in imagedialog while it is shown, so the code that the view calls back can close it.
 */
public final class DialogHelper {

    public static Dialog imagedialog;

    private DialogHelper() {
    }

    public static void showDlg(Context context, String title, View view, boolean cancelable) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        imagedialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setCancelable(cancelable)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (imagedialog == dialog) {
                            imagedialog = null;
                        }
                    }
                })
                .show();
    }
}
