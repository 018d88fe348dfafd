/*
 * Stores six string settings read from a nested JSON object. Each absent key yields an empty
 * string through optString.
 */
package com.galsavik.media.stb.jiotv.config.model;

import org.json.JSONObject;

public class HotstarConfig {

    private String live;
    private String catchup;
    private String appstore;
    private String minVersionNumber;
    private String hotstarSubscriptionId;
    private String catchupContentIdPrefix;


    /**
     * obj must be non-null, because AppConfig passes the result of optJSONObject straight in.
     */
    public HotstarConfig(JSONObject obj) {
        live = obj.optString("live");
        catchup = obj.optString("catchup");
        catchupContentIdPrefix = obj.optString("catchupContentIdPrefix");
        appstore = obj.optString("appstore");
        minVersionNumber = obj.optString("minVersionNumber");
        hotstarSubscriptionId = obj.optString("hotstarSubscriptionId");
    }
}
