/*
 * Forwards a dialog button click, with the dialog and button index, to a handler chosen by kind. 0
 * goes to ImagePickerClickListener.invokeClearImage, 1 goes to
 * BaseOfferwallFragment.dismissAndClose, and any other value goes to
 * ContactFragment.onDialogDismissed. owner must be an instance of the class that its kind names.
 */
package com.eltetec.offerwall.core;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ImagePickerClickListener.invokeClearImage((ImagePickerClickListener) owner, dialog, which);
                break;
            case 1:
                BaseOfferwallFragment.dismissAndClose((BaseOfferwallFragment) owner, dialog, which);
                break;
            default:
                ContactFragment.onDialogDismissed((ContactFragment) owner, dialog, which);
                break;
        }
    }
}
