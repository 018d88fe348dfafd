/*
 * Receives the exception RequestTask hands over after each run.
 */
package com.galsavik.media.net.request;

public interface ErrorCallback {
    void onFailure(Exception exception);
}
