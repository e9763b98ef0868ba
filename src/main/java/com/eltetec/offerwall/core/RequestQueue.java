/*
 * Runs requests through two priority queues, one for the cache and one for the network. add()
 * registers a request, numbers it, fires a QUEUED event and routes it by shouldCache(). start()
 * stops any running dispatchers, then starts one cache dispatcher and one network dispatcher per
 * pool slot. The set of current requests, the event listeners and the finish listeners are each
 * guarded by locking on that collection. finish() removes a request and notifies listeners.
 */
package com.eltetec.offerwall.core;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests go to a cache queue when shouldCache() is true, otherwise straight to the network
 * queue. Nothing is taken off either queue until start() creates one cache dispatcher and one
 * network dispatcher per pool slot.
 */
public class RequestQueue {

    /**
     * Pool size used by the two-argument constructor.
     */
    private static final int DEFAULT_NETWORK_POOL_SIZE = 4;

    /**
     * Shared across threads. The first number handed out is 1.
     */
    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    private final Set<Request<?>> currentRequests = new HashSet<>();
    /**
     * Neither queue is given a comparator, so requests are ordered by Request's own natural
     * ordering.
     */
    private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();
    private final Cache cache;
    private final Network2 network;
    private final ResponseDelivery delivery;
    /**
     * Sized once at construction. A pool size of 0 starts no network dispatchers, and a negative
     * size throws NegativeArraySizeException.
     */
    private final NetworkDispatcher[] networkDispatchers;

    /**
     * Stays null until start() runs.
     */
    private CacheDispatcher cacheDispatcher;

    private final List<RequestFinishedListener> finishedListeners = new ArrayList<>();
    private final List<RequestEventListener> eventListeners = new ArrayList<>();

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /**
     * Source-only constants passed as the int event to sendEvent, from QUEUED (0) through FINISHED
     * (5).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestEvent {
        int EVENT_QUEUED = 0;
        int EVENT_STARTED = 1;
        int EVENT_CACHE_HIT = 2;
        int EVENT_NETWORK_RESPONSE = 3;
        int EVENT_PARSED = 4;
        int EVENT_FINISHED = 5;
    }

    /**
     * Only stores its parts; no dispatcher runs until start().
     */
    public RequestQueue(Cache cache, Network2 network, int threadPoolSize,
                        ResponseDelivery delivery) {
        this.cache = cache;
        this.network = network;
        this.networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    /**
     * Delivers responses through a handler on the main looper.
     */
    public RequestQueue(Cache cache, Network2 network, int poolSize) {
        this(
                cache,
                network,
                poolSize,
                new MainThreadDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(Cache cache, Network2 network) {
        this(cache, network, DEFAULT_NETWORK_POOL_SIZE);
    }

    public Cache getCache() {
        return cache;
    }

    public <T> void enqueue(Request<T> request) {
        if (!request.shouldCache()) {
            addToNetworkQueue(request);
        } else {
            cacheQueue.add(request);
        }
    }

    public int getSequenceNumber() {
        return sequenceGenerator.incrementAndGet();
    }

    /**
     * Stopping first keeps two sets of dispatchers from draining the same queues when start() is
     * called twice.
     */
    public void start() {

        stop();  // Make sure any currently running dispatchers are stopped.
        // Create the cache dispatcher and start it.
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start();

        for (int i = 0; i < networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network, cache, delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Queued requests stay in both queues and are picked up again by the next start().
     */
    public void stop() {
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        // Slots stay null until the first start(), which is why each one is checked.
        for (com.eltetec.offerwall.core.NetworkDispatcher NetworkDispatcher : networkDispatchers) {
            if (NetworkDispatcher != null) {
                NetworkDispatcher.quit();
            }
        }
    }

    /**
     * The filter runs and cancel() is called while the current-request lock is held. Only requests
     * still in the set, not yet finished, can be cancelled.
     */
    public void cancelAll(RequestFilter filter) {
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Drops the request from the current set before notifying, so cancelAll can no longer reach
     * it. Then the finish listeners run, then event listeners get FINISHED.
     */
    @SuppressWarnings("unchecked")
    public <T> void finish(Request<T> request) {
        // Remove from the set of requests currently being processed.
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
        synchronized (finishedListeners) {
            for (RequestFinishedListener listener : finishedListeners) {
                listener.onRequestFinished(request);
            }
        }
        sendEvent(request, com.eltetec.offerwall.core.RequestQueue.RequestEvent.EVENT_FINISHED);
    }

    public void removeRequestEventListener(com.eltetec.offerwall.core.RequestQueue.RequestEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    /**
     * Matches tags by identity (==), so an equal but distinct tag object cancels nothing.
     */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(
                new com.eltetec.offerwall.core.RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return request.getTag() == tag;
                    }
                });
    }

    @Deprecated
    public interface RequestFinishedListener<T> {
        void onRequestFinished(Request<T> request);
    }

    @Deprecated
    public <T> void removeFinishedListener(RequestFinishedListener<T> listener) {
        synchronized (finishedListeners) {
            finishedListeners.remove(listener);
        }
    }

    public <T> void addToNetworkQueue(Request<T> request) {
        networkQueue.add(request);
    }

    @Deprecated
    public <T> void addFinishedListener(RequestFinishedListener<T> listener) {
        synchronized (finishedListeners) {
            finishedListeners.add(listener);
        }
    }

    /**
     * The steps run in order: link the queue, track the request, number it, mark it, fire QUEUED,
     * then enqueue. Tracking comes before enqueue, so a dispatcher that finishes it fast still
     * finds it in the set.
     */
    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");
        sendEvent(request, com.eltetec.offerwall.core.RequestQueue.RequestEvent.EVENT_QUEUED);
        enqueue(request);
        return request;
    }

    /**
     * Listeners are called synchronously on the caller's thread while the listener lock is held.
     */
    public void sendEvent(com.eltetec.offerwall.core.Request<?> request, int event) {
        synchronized (eventListeners) {
            for (RequestEventListener listener : eventListeners) {
                listener.onEvent(request, event);
            }
        }
    }

    public void addRequestEventListener(RequestEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.add(listener);
        }
    }

    public interface RequestEventListener {
        void onEvent(Request<?> request, int event);
    }

    public ResponseDelivery getDelivery() {
        return delivery;
    }
}
