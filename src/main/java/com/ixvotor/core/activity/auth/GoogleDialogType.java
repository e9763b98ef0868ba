package com.ixvotor.core.activity.auth;

/**
 * The messages GoogleLoginHelper.showAlertDialog can show.
 */
public enum GoogleDialogType {
    FAIL_GET_ACCOUNT_INFO
}
