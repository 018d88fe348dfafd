/*
 * ResultListener with separate deliver methods for success and failure.
 */
package com.galsavik.media.net.request;

public interface ResultCallback extends ResultListener {
    void deliverSuccess(ResponseValidator responseValidator);

    void deliverFailure(Exception exception);
}
