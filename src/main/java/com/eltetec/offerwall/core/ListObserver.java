/*
 * Forwards each change of one HistoryFragment stream by kind. 0 expects a List for
 * onHistoryChanged, 1 an OfferwallResult for onErrorChanged, and any other value a Boolean for
 * onLoadingChanged. A value of another type fails the cast when the change arrives.
 */
package com.eltetec.offerwall.core;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListObserver implements Observer {
    public final int kind;
    public final HistoryFragment fragment;

    public ListObserver(HistoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                HistoryFragment.onHistoryChanged(fragment, (List) value);
                break;
            case 1:
                HistoryFragment.onErrorChanged(fragment, (OfferwallResult) value);
                break;
            default:
                HistoryFragment.onLoadingChanged(fragment, (Boolean) value);
                break;
        }
    }
}
