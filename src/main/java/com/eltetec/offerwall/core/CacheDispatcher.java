package com.eltetec.offerwall.core;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that answers cacheable requests from the cache while their entry is fresh, and passes the
 * others on to the network queue.
 */
public class CacheDispatcher extends Thread {
    private final BlockingQueue<Request<?>> cacheQueue;
    private final BlockingQueue<Request<?>> networkQueue;
    private final Cache cache;
    private final ResponseDelivery delivery;
    private volatile boolean quit = false;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                           Cache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            Request<?> request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            if (request.isCanceled()) {
                request.finish();
                continue;
            }
            Cache.CacheEntry entry = cache.get(request.getUrl());
            if (entry == null || entry.isExpired()) {
                networkQueue.add(request);
            } else {
                delivery.postResponse(request,
                        request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.headers)));
            }
        }
    }
}
