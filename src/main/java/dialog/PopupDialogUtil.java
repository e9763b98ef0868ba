package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.model.MainPopupData;
import com.ixvotor.ixvotor.R;

/**
 * The main popup banner of the main screen: the popup's image and title; a tap on the image opens
 * the event, "see no more" keeps the popup's id so that it is not given again, close, back and a
 * touch outside only close it. Each way out is told to the listeners.
 */
public class PopupDialogUtil {

    public interface MainPopupListener {
        void onCloseMainPopup(MainPopupData mainPopupData);

        void onStopViewEvent(MainPopupData mainPopupData);

        void onMainPopupEventClick(MainPopupData mainPopupData);

        void onCanceledMainPopup(MainPopupData mainPopupData);
    }

    public interface OutsideTouchListener {
        void onOutsideTouchMainPopup(MainPopupData mainPopupData);
    }

    /** The popup on screen. */
    public static Dialog imagedialog;

    public static void showDlg(final Activity activity, final MainPopupData data, final MainPopupListener listener,
                               final OutsideTouchListener outsideTouchListener) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.dlg_main_popup);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                View decor = getWindow().getDecorView();
                if (event.getAction() == MotionEvent.ACTION_DOWN && (event.getX() < 0 || event.getY() < 0
                        || event.getX() > decor.getWidth() || event.getY() > decor.getHeight())) {
                    dismiss();
                    if (outsideTouchListener != null) {
                        outsideTouchListener.onOutsideTouchMainPopup(data);
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onCanceledMainPopup(data);
            }
        });
        dialog.create();

        ImageView image = dialog.findViewById(R.id.iv_main_popup);
        String imageUrl = data.getImg_url();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(activity).load(imageUrl.startsWith("/") ? UrlConfig.URL_HOST + imageUrl : imageUrl).into(image);
        }
        image.setContentDescription(data.getTitle());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onMainPopupEventClick(data);
            }
        });
        ((TextView) dialog.findViewById(R.id.tv_main_popup_title)).setText(data.getTitle());
        dialog.findViewById(R.id.btn_main_popup_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MBApplication.setMainPopupID(false, data.getId());
                dialog.dismiss();
                listener.onStopViewEvent(data);
            }
        });
        dialog.findViewById(R.id.btn_main_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCloseMainPopup(data);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (imagedialog == d) {
                    imagedialog = null;
                }
            }
        });
        imagedialog = dialog;
        dialog.show();
        checkTextEllipsisAndResize(activity);
    }

    /**
     * Fits the popup on screen at most as wide as its maximum width, for the current orientation.
     */
    public static void checkTextEllipsisAndResize(Activity activity) {
        if (imagedialog == null || !imagedialog.isShowing() || imagedialog.getWindow() == null) {
            return;
        }
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int maxWidth = activity.getResources().getDimensionPixelSize(R.dimen.version_update_dlg_width);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.version_update_dlg_padding) * 2;
        imagedialog.getWindow().setLayout(Math.min(screenWidth - margin, maxWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
