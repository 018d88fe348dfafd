/*
 * Declares the two ways to queue a Request: a ResultCallback with a LenientResponseValidator, or a
 * ResultListener with a ResponseValidator. RequestQueue implements both.
 */
package com.galsavik.media.util;

import com.galsavik.media.net.request.LenientResponseValidator;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultCallback;
import com.galsavik.media.net.request.ResultListener;

public interface RequestExecutor {
    void enqueue(ResultCallback listener, Request request, LenientResponseValidator validator);
    void enqueue(ResultListener listener, Request request, ResponseValidator validator);
}
