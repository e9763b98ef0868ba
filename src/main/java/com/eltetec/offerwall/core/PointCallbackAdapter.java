/*
 * Adapts point-loading callbacks to their owners: a received point goes to
 * AdPointRequester.dispatchPoint and an error goes to PointLoader.onFailure. requester is cast to
 * a different class in each method, so it must match the callback that is invoked.
 */
package com.eltetec.offerwall.core;

import com.eltetec.offerwall.util.point.impl.EltetecAdPointImpl;
import com.eltetec.offerwall.util.point.model.EltetecAdPointInfo;

public final class PointCallbackAdapter implements EltetecAdPointImpl, Response.ErrorListener {
    public final Object requester;

    public PointCallbackAdapter(Object requester) {
        this.requester = requester;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        PointLoader.onFailure((PointLoader) requester, error);
    }

    @Override
    public void onReceivePoint(EltetecAdPointInfo info) {
        AdPointRequester.dispatchPoint((AdPointRequester) requester, info);
    }
}
