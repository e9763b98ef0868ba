package com.eltetec.offerwall.core;

import android.app.Dialog;

/**
 * Owner of a dialog that can show it, close it and hand it out.
 */
public interface DialogHost {

    void show();


    /**
     * 다이얼로그를 닫기 위한 콜백 함수
     */
    void close();

    Dialog getDialog();
}
