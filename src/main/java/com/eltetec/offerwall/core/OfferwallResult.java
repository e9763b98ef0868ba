/*
 * Holds a result code, a message and an optional data string, with helpers that classify codes.
 * The helpers test the argument they are given, not the stored code, so callers must pass
 * getCode() themselves. The Context constructor fills the message from string resources only for
 * CODE_1001 and CODE_1002. Any other code leaves the message null, and ContactFragment then shows
 * no toast for it.
 */
package com.eltetec.offerwall.core;

import android.content.Context;

import com.eltetec.offerwall.R;

public class OfferwallResult {
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_11 = 11;
    public static final int CODE_21 = 21;
    public static final int CODE_71 = 71;
    public static final int CODE_88 = 88;
    public static final int CODE_99 = 99;
    public static final int CODE_9999 = 9999;

    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1008 = 1008;
    private int code;
    private String message;
    private String data;

    public boolean isInstallCode(int code) {
        return code == CODE_11;
    }

    /**
     * CODE_21, CODE_22 and CODE_23 all count as completed.
     */
    public boolean isCompletedCode(int code) {
        return code == CODE_21 || code == CODE_22 || code == CODE_23;
    }

    /**
     * Twelve codes count as known; CODE_9999, CODE_1001, CODE_1002 and CODE_1008 do not.
     */
    public boolean isKnownCode(int code) {
        return code == CODE_1 || code == CODE_2 || code == CODE_3 || code == CODE_4 || code == CODE_5 || code == CODE_11 || code == CODE_21 || code == CODE_71 || code == CODE_22 || code == CODE_23
                || code == CODE_88 || code == CODE_99;
    }

    public OfferwallResult(Context context, int code) {
        this.code = code;
        switch (code) {
            case CODE_1001:
                setMessage(context.getString(R.string.eltetec_offerwall_network_error));
                break;
            case CODE_1002:
                setMessage(context.getString(R.string.eltetec_offerwall_json_error));
                break;
        }
    }

    public OfferwallResult() {
    }

    public OfferwallResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public OfferwallResult(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
