package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The viewers' settings popup on tablets: shows a settings view next to the button that opened it
 * and tells when it closes.
 */
public class SettingsDialog {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final PopupWindow popup;
    private final FrameLayout content;

    public SettingsDialog(Activity activity) {
        content = new FrameLayout(activity);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.setOutsideTouchable(true);
    }

    public void addActionView(View view) {
        content.addView(view);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        popup.setOnDismissListener(listener == null ? null : new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    /** Shows the popup below the anchor. */
    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
