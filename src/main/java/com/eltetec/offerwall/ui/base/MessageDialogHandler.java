package com.eltetec.offerwall.ui.base;

import android.content.DialogInterface;

/**
 * Button of the page's error message dialog.
 */
public final class MessageDialogHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseOfferwallPage page;

    public MessageDialogHandler(BaseOfferwallPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseOfferwallPage.onMessageDialogClick(page, dialog, which);
    }
}
