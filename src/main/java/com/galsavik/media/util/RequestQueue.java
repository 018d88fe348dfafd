/*
 * Runs requests one at a time in the order they were queued. Each enqueue wraps its arguments in a
 * RequestTask, adds it to the pending list and map, then calls dispatchNext. dispatchNext starts
 * the head task with this queue as its ErrorCallback, and onFailure releases and clears the active
 * task and starts the next. The lenient enqueue first reports any cached copy through
 * CachedDataService and also gives the cache to its task.
 */
package com.galsavik.media.util;

import android.content.Context;

import com.galsavik.media.net.http.RequestTask;
import com.galsavik.media.net.request.ErrorCallback;
import com.galsavik.media.net.request.LenientResponseValidator;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultCallback;
import com.galsavik.media.net.request.ResultListener;
import com.galsavik.media.util.metrics.MetricsRecorder;
import com.galsavik.media.util.cache.CachedDataService;
import com.galsavik.media.util.callback.ResultFilter;

import java.util.ArrayList;
import java.util.HashMap;

class RequestQueue implements RequestExecutor, ErrorCallback {

    private ResultFilter ssoRefresher;
    private ArrayList<RequestTask> pending;
    /**
     * Holds only waiting tasks, because a task's entry is removed when it starts. If an equal
     * Request is queued twice, both tasks stay in pending but only the later one is kept here.
     */
    private HashMap<Request, RequestTask> pendingByRequest;
    private RequestTask activeTask;
    private MetricsRecorder metrics;
    private CachedDataService cache;

    RequestQueue(Context context, ResultFilter ssoRefresher, MetricsRecorder metrics) {

        pending = new ArrayList<>();
        pendingByRequest = new HashMap<>();
        this.ssoRefresher = ssoRefresher;
        this.metrics = metrics;

        cache = new CachedDataService(context);
    }

    private void dispatchNext() {

        synchronized (pending) {

            // At most one task is active. The next one starts only after activeTask has been
            // cleared in onFailure.
            if (activeTask == null && pending.size() > 0) {

                activeTask = pending.remove(0);
                activeTask.start(this);
                pendingByRequest.remove(activeTask.getRequest());
            }
        }
    }

    @Override
    public void enqueue(ResultCallback listener, Request request, LenientResponseValidator validator) {

        // This runs synchronously, so the listener can hear from the cache before the network task
        // is even queued.
        cacheResponse(listener, request, validator);

        synchronized (pending) {

            RequestTask task = new RequestTask(listener, request, validator, ssoRefresher, metrics, cache);
            pending.add(task);
            pendingByRequest.put(request, task);
        }

        dispatchNext();
    }

    @Override
    public void enqueue(ResultListener listener, Request request, ResponseValidator validator) {

        synchronized (pending) {

            RequestTask task = new RequestTask(listener, request, validator, ssoRefresher, metrics);
            pending.add(task);
            pendingByRequest.put(request, task);
        }

        dispatchNext();
    }

    @Override
    public void onFailure(Exception exception) {

        synchronized (pending) {

            // Errors from release are swallowed so that activeTask is still cleared and the queue
            // moves on.
            try {
                activeTask.release();
            } catch (Exception e) {
            }

            activeTask = null;
        }

        dispatchNext();
    }

    public void cacheResponse(ResultCallback listener, Request request, LenientResponseValidator validator) {
        cache.loadFromCache(request.getUrl(), validator, listener);
    }
}
