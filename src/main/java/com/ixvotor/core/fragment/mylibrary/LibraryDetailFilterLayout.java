/*
 * Header filter view for a volume list that inflates a layout holding a download checkbox and a
 * two-button sort group, and reports user changes to an optional DetailFilterCallback. Every
 * constructor stores the context and calls initViews, which inflates the layout, sizes the
 * checkbox icon and attaches the listeners. Checkbox clicks and setCheckedDownloadCompleted both
 * report through notifyCheckBoxStateChanged. Sort changes arrive through the radio group's
 * onCheckedChanged and are mapped to RadioButtonType. Before setICallBackDetailFilterLayout is
 * called, and after removeICallBackDetailFilterLayout, the views still change but nothing is
 * reported.
 */
package com.ixvotor.core.fragment.mylibrary;

import com.ixvotor.ixvotor.R;

import listener.DetailFilterCallback;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.ui.coustomview.RadioGroupPlus;
import com.ixvotor.core.util.IxvoTorUtil;

/**
 * <pre>
 * ClassName : LibraryDetailFilterLayout
 * Description : 볼륨 상세 필터
 * Class Summary : 볼륨 상세 필터
 * </pre>
 */
public final class LibraryDetailFilterLayout extends RelativeLayout implements View.OnClickListener, RadioGroupPlus.OnCheckedChangeListener {

    /**
     * Value passed to notifySelectedRadioButton to say which sort button is now checked.
     */
    public enum RadioButtonType {
        RECENT_SORT_TYPE,
        FIRST_SORT_TYPE
    }

    /**
     * Used by setUnit to read resources; setUnit falls back to MBApplication.context when this is
     * null.
     */
    private Context mContext;

    private RelativeLayout mHeaderLayout;

    private AppCompatRadioButton recentRadio;
    private AppCompatRadioButton firstRadio;
    private AppCompatCheckBox downloadCheckBox;
    private RadioGroupPlus mSortRadioGroup;

    private DetailFilterCallback callback;

    /**
     * 생성자
     *
     * @param context context
     */
    public LibraryDetailFilterLayout(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    /**
     * 생성자
     *
     * @param context context
     * @param attrs   AttributeSet
     */
    public LibraryDetailFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * 생성자
     *
     * @param context      context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     */
    public LibraryDetailFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * 생성자
     *
     * @param context      context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     * @param defStyleRes  int
     */
    public LibraryDetailFilterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout_ attributes of the XML root are not applied; addView at
        // the end attaches the header with default RelativeLayout parameters.
        mHeaderLayout = (RelativeLayout) inflater.inflate(R.layout.lib_detail_header_filter_group_layout, null);
        downloadCheckBox = mHeaderLayout.findViewById(R.id.cb_lib_detail_download_books);

        mSortRadioGroup = mHeaderLayout.findViewById(R.id.rg_lib_detail_header_sort_group);
        recentRadio = mHeaderLayout.findViewById(R.id.rb_lib_detail_sort_recent);
        firstRadio = mHeaderLayout.findViewById(R.id.rb_lib_detail_sort_first);

        int wh = (int) IxvoTorUtil.dpToPx(18, MBApplication.context);
        // The checkbox's left drawable is resized to a square of 18 dp, as converted by
        // IxvoTorUtil.dpToPx.
        IxvoTorUtil.setCheckBoxDrawableLeftSize(downloadCheckBox, wh, wh);
        downloadCheckBox.setOnClickListener(this);
        // The radio buttons also get this click listener, but onClick only acts on the checkbox;
        // sort changes reach the callback through onCheckedChanged.
        recentRadio.setOnClickListener(this);
        firstRadio.setOnClickListener(this);
        mSortRadioGroup.setOnCheckedChangeListener(this);

        addView(mHeaderLayout);
    }

    /**
     * 다운로드 완료 전권이 체크되어 있는지 여부
     *
     * @return 체크 여부
     */
    public boolean isCheckedDownloadCompleted() {
        // Returns false when the checkbox was never found.
        if (downloadCheckBox == null) {
            return false;
        }

        return downloadCheckBox.isChecked();
    }

    /**
     * 다운로드 완료 체크 여부 지정
     *
     * @param checked 체크 여부
     */
    public void setCheckedDownloadCompleted(boolean checked) {
        if (downloadCheckBox == null) {
            return;
        }

        downloadCheckBox.setChecked(checked);
        // The callback is notified even when the box already had this state, so every call
        // produces a notification.
        if (callback != null) {
            callback.notifyCheckBoxStateChanged(checked);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 콜백 인터페이스 지정
     *
     * @param _cb DetailFilterCallback
     */
    public void setICallBackDetailFilterLayout(DetailFilterCallback _cb) {
        callback = _cb;
    }

    /**
     * 콜백 인터페이스 지정 제거
     */
    public void removeICallBackDetailFilterLayout() {
        callback = null;
    }

    @Override
    public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
        if (callback != null) {
            // Any other checked id produces no callback.
            if (checkedId == R.id.rb_lib_detail_sort_recent) {
                callback.notifySelectedRadioButton(RadioButtonType.RECENT_SORT_TYPE);
            } else if (checkedId == R.id.rb_lib_detail_sort_first) {
                callback.notifySelectedRadioButton(RadioButtonType.FIRST_SORT_TYPE);
            }
        }
    }

    public void setUnit(String unit) {
        if (firstRadio != null) {
            Context context = mContext == null ? MBApplication.context : mContext;

            // The unit is substituted into the format string of
            // lib_detail_header_sort_first_label; nothing happens if the first-sort button was not
            // found.
            String firstRadioText = String.format(context.getApplicationContext().getString(R.string.lib_detail_header_sort_first_label), unit);
            firstRadio.setText(firstRadioText);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }

        // onClick runs after the checkbox has toggled itself, so isChecked already holds the new
        // state, and that state is what gets reported.
        if (v.getId() == R.id.cb_lib_detail_download_books) {
            boolean checked = downloadCheckBox != null && downloadCheckBox.isChecked();
            callback.notifyCheckBoxStateChanged(checked);
        }
    }
}
