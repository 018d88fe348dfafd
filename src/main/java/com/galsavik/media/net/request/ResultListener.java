/*
 * Receives RequestTask's outcome: the validator on success, the exception otherwise.
 */
package com.galsavik.media.net.request;

public interface ResultListener {
    void onSuccess(ResponseValidator responseValidator);

    void onFailure(Exception exception);
}
