/*
 * Routes values to static handlers on the detail activity. As an activity-result callback, it
 * always forwards the result to the contact-result handler. As a lifecycle observer, the integer
 * type fixed at construction picks which handler gets each emitted value and what it is cast to.
 * The type must match the value its observed source emits, or the cast throws ClassCastException.
 */
package com.eltetec.offerwall.ui.base;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.eltetec.offerwall.core.ActionResult;
import com.eltetec.offerwall.core.DetailResult;
import com.eltetec.offerwall.core.OfferwallResult;

public final class BaseDetailCallback implements ActivityResultCallback, Observer {

    /**
     * Chooses the onChanged branch: 1 expects DetailResult, 2 and 6 OfferwallResult, 4 and 5
     * ActionResult, and 3 or any other value a Boolean.
     */
    public final int type;
    public final EltetecBaseDetailActivity activity;

    public BaseDetailCallback(EltetecBaseDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        // Ignores type, so every instance handles activity results the same way.
        EltetecBaseDetailActivity.handleContactResult(activity, (ActivityResult) obj);
    }

    @Override
    public void onChanged(Object obj) {
        switch (type) {
            case 1:
                EltetecBaseDetailActivity.setOfferInfo(activity, (DetailResult) obj);
                break;
            case 2:
                EltetecBaseDetailActivity.handleApiResult(
                        activity, (OfferwallResult) obj);
                break;
            case 3:
                EltetecBaseDetailActivity.setLoading(activity, (Boolean) obj);
                break;
            case 4:
                EltetecBaseDetailActivity.handleActionResult(
                        activity, (ActionResult) obj);
                break;
            case 5:
                EltetecBaseDetailActivity.handleActionResultDialog(
                        activity, (ActionResult) obj);
                break;
            case 6:
                EltetecBaseDetailActivity.handleApiResultDialog(
                        activity, (OfferwallResult) obj);
                break;
            // Any type outside 1 to 6, including 0 and negatives, ends up here.
            default:
                EltetecBaseDetailActivity.setLoadingDialog(activity, (Boolean) obj);
                break;
        }
    }
}
