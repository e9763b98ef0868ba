package com.ixvotor.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvotor.ixvotor.R;

/**
 * The progress and error dialogs of the app's screens (BaseActivity extends it).
 * There are two progress layers: the one progressShow/progressHide show over any activity (one at
 * a time for the app), and each screen's own progressShow_inner/progressHide_inner.
 */
public class ProgressActivity extends AppCompatActivity {

    private static Dialog progressDialog;
    private Dialog innerProgressDialog;

    /**
     * Shows the app's progress dialog over the given activity. Does nothing when the context is no
     * activity, the activity is finishing, or the dialog already shows.
     */
    public static void progressShow(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = createProgressDialog(context);
        progressDialog.show();
    }

    /**
     * Hides the dialog that progressShow showed, whichever activity it shows over.
     */
    public static void progressHide(Context context) {
        dismiss(progressDialog);
        progressDialog = null;
    }

    public void progressShow_inner() {
        if (isFinishing() || (innerProgressDialog != null && innerProgressDialog.isShowing())) {
            return;
        }
        innerProgressDialog = createProgressDialog(this);
        innerProgressDialog.show();
    }

    public void progressHide_inner() {
        dismiss(innerProgressDialog);
        innerProgressDialog = null;
    }

    public static void error(Context context, String message) {
        error(context, message, true, null);
    }

    public static void error(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        error(context, message, true, onClickListener);
    }

    /**
     * The error dialog; the cancel listener runs when the user closes it with back.
     */
    public static void error(Context context, String message, DialogInterface.OnClickListener onClickListener,
                             DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog dialog = show(context, message, true, onClickListener);
        if (dialog != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
    }

    /**
     * The error dialog: the message and a confirm button that runs onClickListener. On a context
     * that is no activity, the message is shown as a toast.
     */
    public static void error(Context context, String message, boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        show(context, message, cancelable, onClickListener);
    }

    private static AlertDialog show(Context context, String message, boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        if (!(context instanceof Activity)) {
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            return null;
        }
        if (((Activity) context).isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.confirm_text, onClickListener)
                .show();
    }

    private static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The activity's window is already gone.
        }
    }
}
