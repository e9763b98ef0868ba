/*
 * Contract for a dialog-backed offerwall view: it exposes its Dialog, callbacks, loading flag and
 * item list, plus refresh, close, reset and action hooks.
 */
package com.eltetec.offerwall.core;

import android.app.Dialog;

import java.util.ArrayList;

public interface OfferwallDialogView {
    Dialog getDialog();

    void setCallback(DialogCallback callback);

    void setResultCallback(CheckInEvent callback);

    void setLoading(boolean value);

    ArrayList<String> getItems();

    void refresh();

    void close();

    void showNotice();

    void reset();

    void onAction();
}
