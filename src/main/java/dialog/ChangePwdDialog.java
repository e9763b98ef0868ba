package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.ixvotor.ixvotor.R;

/**
 * Asks an e-mail user whose password is old to change it: change now (neutral), ask again later
 * (positive) or close (negative). A touch outside the dialog goes to its callback, which decides
 * whether the dialog closes.
 */
public class ChangePwdDialog extends Dialog {

    public interface OnTouchOutSideCallback {
        void onDlgTouchOutside(DialogInterface dialog);
    }

    private OnTouchOutSideCallback touchOutSideCallback;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public ChangePwdDialog(Context context) {
        super(context);
    }

    public void setIOnTouchOutSideCallback(OnTouchOutSideCallback callback) {
        touchOutSideCallback = callback;
    }

    public void setNeutralListener(DialogInterface.OnClickListener listener) {
        neutralListener = listener;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_change_pwd);
        bind(R.id.btn_change_pwd, DialogInterface.BUTTON_NEUTRAL, neutralListener);
        bind(R.id.btn_change_pwd_later, DialogInterface.BUTTON_POSITIVE, positiveListener);
        bind(R.id.btn_change_pwd_close, DialogInterface.BUTTON_NEGATIVE, negativeListener);
    }

    private void bind(int viewId, final int which, final DialogInterface.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ChangePwdDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View decor = getWindow() == null ? null : getWindow().getDecorView();
        boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                || (event.getAction() == MotionEvent.ACTION_DOWN && decor != null
                && (event.getX() < 0 || event.getY() < 0 || event.getX() > decor.getWidth() || event.getY() > decor.getHeight()));
        if (outside) {
            if (touchOutSideCallback != null) {
                touchOutSideCallback.onDlgTouchOutside(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
