package com.ixvotor.core.ui.widget.downloadprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.ixvotor.R;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * The download button of a volume row: a progress wheel with the state's word in it (download,
 * waiting, the per cent done, done, update, retry). A tap tells the listener the row, its item and
 * the state it was in.
 */
public class DownloadProgressLayout extends FrameLayout implements View.OnClickListener {

    public interface OnProgressClickListener {
        void onClickedPositionProgressWheel(View view, int position, Object item, DownloadProgressStyle progressType);

        void onProgressUpdate(int position, float progress);
    }

    private final ProgressWheel wheel;
    private final TextView label;
    private DownloadProgressStyle style = DownloadProgressStyle.DOWNLOAD_READY;
    private int progress;
    private int position;
    private Object item;
    private OnProgressClickListener listener;

    public DownloadProgressLayout(Context context) {
        this(context, null);
    }

    public DownloadProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new ProgressWheel(context);
        wheel.setRimColor(ContextCompat.getColor(context, R.color.lib_divider_color));
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(11);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
        show();
    }

    /** The row and item this button belongs to. */
    public void bind(int position, Object item) {
        this.position = position;
        this.item = item;
    }

    public void setOnProgressClickListener(OnProgressClickListener listener) {
        this.listener = listener;
    }

    public void setProgressStyle(DownloadProgressStyle style) {
        this.style = style == null ? DownloadProgressStyle.DOWNLOAD_READY : style;
        show();
    }

    /** Per cent done (0-100). */
    public void setProgress(int progress) {
        this.progress = progress;
        show();
        if (listener != null) {
            listener.onProgressUpdate(position, progress);
        }
    }

    private void show() {
        int color;
        int text;
        switch (style) {
            case LOADING:
                color = R.color.lib_progress_ready_color;
                text = R.string.lib_progress_waiting_text;
                break;
            case DOWNLOADING_PROGRESS:
                color = R.color.lib_progress_ready_color;
                text = 0;
                break;
            case DOWNLOAD_COMPLETE:
                color = R.color.lib_progress_done_color;
                text = R.string.lib_progress_done_text;
                break;
            case DOWNLOAD_UPDATE:
                color = R.color.lib_progress_update_color;
                text = R.string.lib_progress_update_text;
                break;
            case DOWNLOAD_FAILURE:
                color = R.color.lib_progress_failed_color;
                text = R.string.lib_progress_retry_text;
                break;
            default:
                color = R.color.lib_progress_ready_color;
                text = R.string.lib_progress_download_text;
                break;
        }
        wheel.setBarColor(ContextCompat.getColor(getContext(), color));
        label.setTextColor(ContextCompat.getColor(getContext(), color));
        if (style == DownloadProgressStyle.LOADING) {
            wheel.spin();
        } else {
            wheel.stopSpinning();
            wheel.setInstantProgress(style == DownloadProgressStyle.DOWNLOADING_PROGRESS ? progress / 100f
                    : style == DownloadProgressStyle.DOWNLOAD_COMPLETE ? 1f : 0f);
        }
        label.setText(text == 0 ? progress + "%" : getContext().getString(text));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClickedPositionProgressWheel(this, position, item, style);
        }
    }
}
