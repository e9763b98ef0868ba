/*
 * Forwards LiveData changes from the contact view model to the contact activity, picking the
 * handler by the type fixed at construction: types 0 and 1 both rebuild the tabs, and any other
 * value shows or hides the loading dialog.
 */
package com.eltetec.offerwall.ui.contact;

import androidx.lifecycle.Observer;

import com.eltetec.offerwall.core.OfferwallResult;

public final class ContactObserver implements Observer {
    // 0: reload flag, 1: result event, other: loading dialog flag
    public final int type;
    public  final EltetecContactActivity activity;

    public ContactObserver(EltetecContactActivity subActivity, int subType) {
        this.type = subType;
        this.activity = subActivity;
    }

    @Override
    public final void onChanged(Object result) {
        // The payload is cast to match the type, so a value of the wrong class throws
        // ClassCastException.
        switch (type) {
        case 0:
            EltetecContactActivity.reloadFromFlag(this.activity, (Boolean) result);
            return;
        case 1:
            EltetecContactActivity.reloadFromEvent(this.activity, (OfferwallResult) result);
            return;
        default:
            EltetecContactActivity.updateDialogFromFlag(this.activity, (Boolean) result);
            return;
        }
    }
}
