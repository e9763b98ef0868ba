package com.eltetec.offerwall.core;

import android.os.Handler;

/**
 * Delivers on the handler's thread (the main thread), so listeners may touch views and LiveData.
 */
public class MainThreadDelivery implements ResponseDelivery {
    private final Handler handler;

    public MainThreadDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        handler.post(() -> deliver(request, response));
    }

    @Override
    public void postError(Request<?> request, RequestError error) {
        handler.post(() -> deliver(request, Response.error(error)));
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Request<T> request, Response<?> response) {
        if (!request.isCanceled()) {
            if (response.isSuccess()) {
                request.deliverResponse((T) response.result);
            } else {
                request.deliverError(response.error);
            }
        }
        request.finish();
    }
}
