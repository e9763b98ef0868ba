/*
 * Gets ad point totals for a placement and passes them to a listener. They come either from the
 * cache kept by AdTracker or from a network load through PointLoader. requestPoints chooses
 * between the two. fetchPoints wraps this object in a PointCallbackAdapter, so a loaded point
 * returns through dispatchPoint into deliverPoint, which clears the cache before notifying.
 * parseResponse turns a JSON reply into four coin values, and any reply it cannot use leads to
 * another fetch.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.text.TextUtils;

import com.eltetec.offerwall.util.point.impl.EltetecAdPointImpl;
import com.eltetec.offerwall.util.point.model.EltetecAdPointInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPointRequester {
    private final Context context;
    private final String placement;
    /**
     * May be null; both delivery paths check it before calling.
     */
    private final EltetecAdPointImpl listener;

    public AdPointRequester(Context context, String placement, EltetecAdPointImpl listener) {
        this.context = context;
        this.placement = placement;
        this.listener = listener;
    }

    public void fetchPoints() {
        PointLoader loader = new PointLoader(context, new PointCallbackAdapter(this));
        loader.request(context, placement);
    }

    public void requestPoints() {
        if (AdTracker.getInstance().shouldFetch(context)) {
            fetchPoints();
            return;
        }
        // When no fetch is needed, the cached point is delivered directly. A null cached point
        // gives no callback and starts no fetch.
        deliverPoint(AdTracker.getInstance().getCachedPoint(context));
    }

    /**
     * Unlike deliverPoint, this leaves the cache untouched. A null info means the reply was
     * unusable, so it starts a fresh fetch instead of calling the listener.
     */
    private void handlePoint(EltetecAdPointInfo info) {
        if (info == null) {
            fetchPoints();
            return;
        }
        if (listener != null) {
            listener.onReceivePoint(info);
        }
    }

    private void deliverPoint(EltetecAdPointInfo info) {
        if (info == null || listener == null) {
            return;
        }
        // The cache is cleared only when there is both a point and a listener to receive it, and
        // it is cleared before the listener runs.
        AdTracker.getInstance().clearCache(context);
        listener.onReceivePoint(info);
    }

    public void parseResponse(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                // Only status 0 counts as success. For example,
                // {"status":0,"ad_coin1":5,"ad_coin2":0,"ad_coin3":2,"ad_coin4":1} yields a point
                // of 5, 0, 2 and 1, while status 1 goes to handlePoint(null). A missing coin key
                // throws JSONException, which is caught below.
                if (json.getInt("status") == 0) {
                    handlePoint(new EltetecAdPointInfo(
                            json.getInt("ad_coin1"),
                            json.getInt("ad_coin2"),
                            json.getInt("ad_coin3"),
                            json.getInt("ad_coin4")
                    ));
                    return;
                }
                handlePoint(null);
                return;
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        // Reached for null or empty text and after a caught JSONException.
        handlePoint(null);
    }

    /**
     * Static route that PointCallbackAdapter uses to reach the private deliverPoint.
     */
    public static void dispatchPoint(AdPointRequester requester, EltetecAdPointInfo info) {
        requester.deliverPoint(info);
    }
}
