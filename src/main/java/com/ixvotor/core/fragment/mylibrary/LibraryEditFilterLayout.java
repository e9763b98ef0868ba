/*
 * Edit-mode header with two checkboxes whose text, visibility and checked state the host controls;
 * after each user click, both states are reported together to FilterCallback.onChangeCheckBox. In
 * radio mode, a click on one box clears the other, so after a click at most one is checked;
 * otherwise the boxes are independent. The setForceCheck methods change state without notifying.
 * With no callback set, onClick returns before doing anything else, so clicks still toggle a box
 * but are neither reported nor made exclusive.
 */
package com.ixvotor.core.fragment.mylibrary;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.IxvoTorUtil;

/**
 * <pre>
 * ClassName : LibraryEditFilterLayout
 * Description : 편집 필터
 * Class Summary : 편집 필터
 * </pre>
 */
public final class LibraryEditFilterLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout headerLayout;

    private AppCompatCheckBox allCheckBox;
    private AppCompatCheckBox expiredCheckBox;

    /**
     * Null until setICallbackEditFilterLayout is called; onClick reports nothing while it is null.
     */
    private FilterCallback callback;

    /**
     * False by default, so the checkboxes act independently until setRadioMode(true) is called.
     */
    private boolean radioMode;

    /**
     * 생성자
     *
     * @param context context
     */
    public LibraryEditFilterLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 생성자
     *
     * @param context context
     * @param attrs   AttributeSet
     */
    public LibraryEditFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 생성자
     *
     * @param context      context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     */
    public LibraryEditFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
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
    public LibraryEditFilterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then attached by addView, so the layout_ attributes of the
        // XML root are not applied.
        headerLayout = (RelativeLayout) inflater.inflate(R.layout.lib_edit_header_filter_group_layout, null);

        allCheckBox = headerLayout.findViewById(R.id.cb_lib_edit_all);
        expiredCheckBox = headerLayout.findViewById(R.id.cb_lib_edit_expired);

        // Both checkbox icons are resized to the same square of 18 dp, converted by
        // IxvoTorUtil.dpToPx.
        int wh = (int) IxvoTorUtil.dpToPx(18, MBApplication.context);
        IxvoTorUtil.setCheckBoxDrawableLeftSize(allCheckBox, wh, wh);
        IxvoTorUtil.setCheckBoxDrawableLeftSize(expiredCheckBox, wh, wh);
        allCheckBox.setOnClickListener(this);
        expiredCheckBox.setOnClickListener(this);

        addView(headerLayout);
    }

    /**
     * first checkbox 텍스트 변경
     *
     * @param text String
     */
    public void setFirstCheckBoxText(String text) {
        if (allCheckBox == null) {
            return;
        }

        allCheckBox.setText(text);
    }

    /**
     * second checkbox 텍스트 변경
     *
     * @param text String
     */
    public void setSecondCheckBoxText(String text) {
        if (expiredCheckBox == null) {
            return;
        }

        expiredCheckBox.setText(text);
    }

    /**
     * second checkbox 보여주는지 여부
     *
     * @param show boolen
     */
    public void showSecondCheckBox(boolean show) {
        if (expiredCheckBox == null) {
            return;
        }

        // GONE removes the second box from the layout instead of leaving a blank space.
        expiredCheckBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * first checkbox 체크 여부 결정
     *
     * @param checked boolen
     */
    public void setForceCheckFirstCheckBox(boolean checked) {
        if (allCheckBox == null) {
            return;
        }

        // Unlike a click, this does not call the callback, even in radio mode, and does not clear
        // the other box.
        allCheckBox.setChecked(checked);
    }

    /**
     * second checkbox 체크 여부 결정
     *
     * @param checked boolen
     */
    public void setForceCheckSecondCheckBox(boolean checked) {
        if (expiredCheckBox == null) {
            return;
        }

        // Also silent: the callback is not told, and radio mode does not clear the first box.
        expiredCheckBox.setChecked(checked);
    }

    /**
     * checkbox 체크 여부에 대한 라디오모드(각 타입끼리 교차적으로 체크) 설정 여부
     *
     * @param radioMode 여부
     */
    public void setRadioMode(boolean radioMode) {
        this.radioMode = radioMode;
    }

    /**
     * 콜백 인터페이스 지정
     *
     * @param callback FilterCallback
     */
    public void setICallbackEditFilterLayout(FilterCallback callback) {
        this.callback = callback;
    }

    /**
     * 콜백 인터페이스 지정 제거
     */
    public void removeICallbackEditFilterLayout() {
        callback = null;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }

        // Ids other than the two checkboxes are ignored.
        int id = v.getId();
        if (id == R.id.cb_lib_edit_all || id == R.id.cb_lib_edit_expired) {
            if (radioMode) {
                // By the time onClick runs, the clicked box has already toggled; setting it to its
                // own state keeps that state, and only the other box is cleared. Example: with the
                // first box checked, a click on the second checks it, clears the first and reports
                // (false, true); clicking a checked box unchecks it and reports (false, false).
                if (id == R.id.cb_lib_edit_all) {
                    allCheckBox.setChecked(allCheckBox.isChecked());
                    expiredCheckBox.setChecked(false);
                } else {
                    allCheckBox.setChecked(false);
                    expiredCheckBox.setChecked(expiredCheckBox.isChecked());
                }
                callback.onChangeCheckBox(allCheckBox.isChecked(), expiredCheckBox.isChecked());
            } else {
                // Each state defaults to false when its checkbox is missing or unchecked, so both
                // values are always reported.
                boolean firstCheckBoxChecked = false;
                boolean secondCheckBoxChecked = false;
                if (allCheckBox != null && allCheckBox.isChecked()) {
                    firstCheckBoxChecked = true;
                }

                if (expiredCheckBox != null && expiredCheckBox.isChecked()) {
                    secondCheckBoxChecked = true;
                }

                callback.onChangeCheckBox(firstCheckBoxChecked, secondCheckBoxChecked);
            }
        }
    }

    /**
     * Receives both states on each click: checked1 is the cb_lib_edit_all box and checked2 is the
     * cb_lib_edit_expired box.
     */
    public interface FilterCallback {
        void onChangeCheckBox(boolean checked1, boolean checked2);
    }
}
