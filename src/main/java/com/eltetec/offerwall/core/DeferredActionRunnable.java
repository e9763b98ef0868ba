/*
 * Wraps a call into ResultHandler as a Runnable so it can run later. kind 0 delivers the payload
 * as an Exception, kind 1 as a ResultHandler.Item, and any other value as a Context.
 */
package com.eltetec.offerwall.core;

import android.content.Context;

public final class DeferredActionRunnable implements Runnable {
    public final ResultHandler handler;
    public final Object payload;
    public final int kind;

    /**
     * The payload must match the kind. A mismatch is not caught here; it throws ClassCastException
     * when run executes.
     */
    public DeferredActionRunnable(ResultHandler handler, Object payload, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ResultHandler.notifyError(handler, (Exception) payload);
                break;
            case 1:
                ResultHandler.notifyItem(handler, (ResultHandler.Item) payload);
                break;
            default:
                ResultHandler.notifyContext(handler, (Context) payload);
                break;
        }
    }
}
