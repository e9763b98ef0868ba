package com.eltetec.offerwall.core;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that answers cacheable requests from the cache while their entry is fresh, and passes the
 * others on to the network queue.
 */
public class CacheDispatcher extends NetworkDispatcher {
    private final BlockingQueue<Request<?>> networkQueue;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                           Cache cache, ResponseDelivery delivery) {
        super(cacheQueue, null, cache, delivery);
        this.networkQueue = networkQueue;
    }

    @Override
    void process(Request<?> request) {
        Cache.CacheEntry entry = cache.get(request.getUrl());
        if (entry == null || entry.isExpired()) {
            networkQueue.add(request);
        } else {
            delivery.postResponse(request,
                    request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.headers)));
        }
    }
}
