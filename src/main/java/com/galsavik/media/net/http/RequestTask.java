/*
 * Runs one Request on a background thread and reports the result on the main thread.
 * doInBackground calls executeRequest, which creates the transport for the request's method,
 * validates the response text and may cache it. It retries once when a 419 status arrives and the
 * refresher accepts the request. The returned exception, or null on success, goes through
 * onPostExecute first to the weakly held ResultListener and then to the ErrorCallback given to
 * start. release drops every reference once the caller is done.
 */
package com.galsavik.media.net.http;

import android.os.AsyncTask;

import com.galsavik.media.util.cache.CachedDataService;
import com.galsavik.media.util.callback.ResultFilter;
import com.galsavik.media.util.metrics.MetricsRecorder;
import com.galsavik.media.util.metrics.RequestTimer;
import com.galsavik.media.net.request.ErrorCallback;
import com.galsavik.media.net.request.HeaderResponseValidator;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultListener;
import com.galsavik.media.net.request.ValidationException;

import java.lang.ref.WeakReference;

public class RequestTask extends AsyncTask<Void, Void, Exception> {

    private ResponseValidator validator;
    private Request request;
    private CachedDataService cache;
    /**
     * Held weakly so that a pending task does not keep its listener from being collected; get()
     * may return null by delivery time.
     */
    private WeakReference<ResultListener> listenerRef;
    private ErrorCallback listener;
    private ResultFilter ssoRefresher;
    private MetricsRecorder metrics;

    public RequestTask(ResultListener listener, Request request, ResponseValidator validator, ResultFilter ssoRefresher, MetricsRecorder metrics) {
        this.listenerRef = new WeakReference<>(listener);
        this.request = request;
        this.validator = validator;
        this.ssoRefresher = ssoRefresher;
        this.metrics = metrics;
    }

    public RequestTask(ResultListener listener, Request request, ResponseValidator validator, ResultFilter ssoRefresher, MetricsRecorder metrics, CachedDataService cache) {
        this(listener, request, validator, ssoRefresher, metrics);
        this.cache = cache;
    }

    /**
     * A HeaderResponseValidator also receives the response headers, and the cache then stores them
     * with the body; otherwise only the body is validated and cached. A false result becomes a
     * ValidationException and nothing is cached.
     */
    private String executeRequest(Request request, ResponseValidator validator, CachedDataService cache) throws ValidationException, HttpException {
        String response;
        HttpTransport transport = createTransport(request.getMethod());
        // A fresh transport and timer on each call keep response headers and timings from mixing
        // between requests.
        response = transport.execute(request.getUrl(), request.getBody(), request.getHeaders(), new RequestTimer(metrics));
        if(validator instanceof HeaderResponseValidator) {
            if((((HeaderResponseValidator)validator).validateWithHeaders(response,transport.getHeaders()))) {
                if(cache != null){
                    cache.saveToCache(request.getUrl(),response,transport.getHeaders());
                }
            }else{
                throw new ValidationException("Unable to process data.");
            }
        }else{
            if (validator.validate(response)) {
                if(cache != null) {
                    cache.saveToCache(request.getUrl(), response);
                }
            } else {
                throw new ValidationException("Unable to process data.");
            }
        }
        transport.clearHeaders();
        return response;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Each of the three request types maps to its own transport.
     */
    public HttpTransport createTransport(Request.RequestType type) {
        HttpTransport transport = null;
        switch (type) {
            case REQUEST_TYPE_GET: transport = new HttpGetTransport(); break;
            case REQUEST_TYPE_POST: transport = new HttpPostTransport(); break;
            case REQUEST_TYPE_JSON: transport = new HttpJsonTransport(); break;
        }
        return transport;
    }

    // Retries once after a 419 response if the SSO session could be refreshed
    @Override
    protected Exception doInBackground(Void... param) {
        Exception exception = null;
        boolean shouldRetry = false;
        do {
            try {
                executeRequest(request, validator, cache);
                shouldRetry = false;
            } catch (ValidationException e) {
                exception = e;
                shouldRetry = false;
            } catch (HttpException e) {
                Exception error = e;
                // On the first 419 with the refresher accepting, shouldRetry is set and error
                // takes exception's earlier value, which is null on the first pass, so the loop
                // runs again. A second 419 arrives with shouldRetry still true and ends as "SSO
                // refresh failed". A retry that succeeds leaves exception null.
                if(e.getStatusCode() == 419) {
                    if(shouldRetry == true){
                        error = new HttpException(419,"SSO refresh failed");
                        shouldRetry = false;
                    }else if(ssoRefresher!=null){
                        shouldRetry = ssoRefresher.accept(request);
                        if(shouldRetry == false) {
                            error = new HttpException(419, "SSO refresh failed");
                        } else {
                            error = exception;
                        }
                    }
                } else {
                    shouldRetry = false;
                }
                exception = error;
            } catch (Exception e) {
                exception = e;
                shouldRetry = false;
            }
        }while(shouldRetry == true);
        return exception;
    }

    /**
     * The callback must be set here before execution because deliverResult calls it on every
     * outcome. The thread-pool executor lets several tasks run in parallel.
     */
    public void start(ErrorCallback listener) {
        this.listener = listener;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPostExecute(Exception exception) {
        deliverResult(exception);
    }

    protected void deliverResult(Exception exception) {
        // A missing or throwing listener is swallowed so that the ErrorCallback below still runs.
        try {
            if (exception == null) {
                listenerRef.get().onSuccess(validator);
            } else {
                listenerRef.get().onFailure(exception);
            }
        } catch (Exception e) {
            // the listener may no longer be available
        }
        listener.onFailure(exception);
    }

    public void release() {
        listenerRef = null;
        request = null;
        validator = null;
        cache = null;
        listener = null;
        ssoRefresher = null;
        metrics = null;
    }

}
