/*
 * Serves ContactFragment as both a LiveData observer and an activity-result callback. As an
 * observer, kind picks the handler and the expected value type: 0 is a ContactStatus for
 * onContactStateChanged, 1 a Boolean for onSubmitSuccess, 2 an OfferwallResult for onErrorResult,
 * and any other value a Boolean for onStatusChanged. Activity results ignore kind.
 */
package com.eltetec.offerwall.core;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

public final class EventObserver implements Observer, ActivityResultCallback {
    public final int kind;
    public final ContactFragment fragment;

    public EventObserver(ContactFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                ContactFragment.onContactStateChanged(fragment, (ContactStatus) value);
                break;
            case 1:
                ContactFragment.onSubmitSuccess(fragment, (Boolean) value);
                break;
            case 2:
                ContactFragment.onErrorResult(fragment, (OfferwallResult) value);
                break;
            default:
                ContactFragment.onStatusChanged(fragment, (Boolean) value);
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        ContactFragment.onPickResult(fragment, (ActivityResult) result);
    }
}
