/*
 * Lets one class serve as every LiveData observer and as the activity-result callback of
 * BaseOfferwallFragment, with each instance bound to one stream by its kind. The kind fixes both
 * the handler and the value type it expects. Activity results bypass kind entirely and always go
 * to forwardActivityResult.
 */
package com.eltetec.offerwall.core;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

public final class MultiEventObserver implements Observer, ActivityResultCallback {
    public final int kind;
    public final BaseOfferwallFragment fragment;

    public MultiEventObserver(BaseOfferwallFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object event) {
        // Kinds 0 and 1 take an ActionResult, 2 and 6 an OfferwallResult, 3 a String key, 5 a
        // CheckInEvent, and 4 and any value outside 0 to 6 a Boolean. For example, kind 7 sends a
        // Boolean to applyLoading.
        switch (kind) {
            case 0:
                BaseOfferwallFragment.handleInstallResult(fragment, (ActionResult) event);
                break;
            case 1:
                BaseOfferwallFragment.handleOpenResult(fragment, (ActionResult) event);
                break;
            case 2:
                BaseOfferwallFragment.handleRemoveResult(fragment, (OfferwallResult) event);
                break;
            case 3:
                BaseOfferwallFragment.removeItemByKey(fragment, (String) event);
                break;
            case 4:
                BaseOfferwallFragment.applyRefresh(fragment, (Boolean) event);
                break;
            case 5:
                BaseOfferwallFragment.showCheckInResult(fragment, (CheckInEvent) event);
                break;
            case 6:
                BaseOfferwallFragment.showMessage(fragment, (OfferwallResult) event);
                break;
            default:
                BaseOfferwallFragment.applyLoading(fragment, (Boolean) event);
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        BaseOfferwallFragment.forwardActivityResult(fragment, (ActivityResult) result);
    }
}
