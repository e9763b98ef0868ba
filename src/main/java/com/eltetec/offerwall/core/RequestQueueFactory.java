package com.eltetec.offerwall.core;

import android.content.Context;

/**
 * Builds and starts a request queue for the offerwall's server calls.
 */
public class RequestQueueFactory {
    public static RequestQueue create(Context context) {
        RequestQueue queue = new RequestQueue(new Cache(), new Network2());
        queue.start();
        return queue;
    }
}
