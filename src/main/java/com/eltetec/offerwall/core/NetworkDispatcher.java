package com.eltetec.offerwall.core;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that takes requests from the network queue, runs them and hands on the result.
 */
public class NetworkDispatcher extends Thread {
    private final BlockingQueue<Request<?>> queue;
    private final Network2 network;
    final Cache cache;
    final ResponseDelivery delivery;
    private volatile boolean quit = false;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network2 network, Cache cache, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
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
                request = queue.take();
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
            process(request);
        }
    }

    void process(Request<?> request) {
        try {
            NetworkResponse networkResponse = network.performRequest(request);
            Response<?> response = request.parseNetworkResponse(networkResponse);
            if (request.shouldCache() && response.cacheEntry != null) {
                cache.put(request.getUrl(), response.cacheEntry);
            }
            delivery.postResponse(request, response);
        } catch (RequestError error) {
            delivery.postError(request, error);
        } catch (RuntimeException e) {
            delivery.postError(request, new RequestError(e));
        }
    }
}
