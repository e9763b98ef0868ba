/*
 * Long-click listener whose type picks the handler: 0 goes to the offerwall page's tab handler and
 * any other value to the contact screen. The handler's boolean is returned as the consumed flag.
 */
package com.eltetec.offerwall.ui.base;

import android.view.View;

import com.eltetec.offerwall.ui.contact.EltetecContactActivity;

public final class LongClickHandler implements View.OnLongClickListener {

    public final int type;

    public LongClickHandler(int type) {
        this.type = type;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
            case 0:
                return BaseOfferwallPage.handleTabLongClick(view);

            default:
                return EltetecContactActivity.consumeLongClick(view);
        }
    }
}
