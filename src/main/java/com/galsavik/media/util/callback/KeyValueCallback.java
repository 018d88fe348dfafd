/*
 * Called once for each key and value handed to it, both as strings.
 */
package com.galsavik.media.util.callback;

public interface KeyValueCallback {
    void onPair(String key, String value);
}
