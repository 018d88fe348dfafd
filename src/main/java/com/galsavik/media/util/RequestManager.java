/*
 * Keeps a registry of managers by string key, each owning one RequestQueue built from a context,
 * an SSO filter and optional metrics. initialize must run for a key before getInstance can return
 * its manager. getDefault and the two-argument initialize both use the key "default".
 */
package com.galsavik.media.util;

import android.content.Context;

import com.galsavik.media.util.metrics.MetricsRecorder;
import com.galsavik.media.util.callback.ResultFilter;

import java.util.HashMap;

public class RequestManager {

    private static HashMap<String, RequestManager> instances = new HashMap<String, RequestManager>();
    private RequestQueue queue;

    private RequestManager(Context context, ResultFilter ssoRefresher, MetricsRecorder metrics) {
        queue = new RequestQueue(context, ssoRefresher, metrics);
    }

    public static RequestManager getDefault() {
        return getInstance("default");
    }

    /**
     * Returns null for a key that has not been initialized.
     */
    public static RequestManager getInstance(String key) {
        if (instances.containsKey(key)) {
            RequestManager manager = instances.get(key);
            if (manager != null) {
                return manager;
            }
        }
        return null;
    }

    public static void initialize(Context context, ResultFilter ssoRefresher) {
        initialize(context, ssoRefresher, "default");
    }

    /**
     * A repeat call for a key keeps the first manager and ignores the new arguments. A manager is
     * built only when the key is absent or mapped to null.
     */
    public static void initialize(Context context, ResultFilter ssoRefresher, MetricsRecorder metrics, String key) {
        if (instances.containsKey(key)) {
            RequestManager manager = instances.get(key);

            if (manager == null) {
                manager = new RequestManager(context, ssoRefresher, metrics);
                instances.put(key, manager);
            }
        } else {
            RequestManager manager = new RequestManager(context, ssoRefresher, metrics);
            instances.put(key, manager);
        }
    }

    public static void initialize(Context context, ResultFilter ssoRefresher, String key) {
        initialize(context, ssoRefresher, null, key);
    }

    public RequestExecutor getExecutor() {
        return queue;
    }
}
