package com.eltetec.offerwall.core;

import android.content.DialogInterface;

/**
 * A dialog's cancel button: it only closes the dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
