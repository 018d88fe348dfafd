/*
 * Reads two flags, BTUS and UTBS, and their two timer values from fixed JSON keys. A missing flag
 * reads as false and a missing timer reads as 0.
 */
package com.galsavik.media.stb.jiotv.config.model;

import org.json.JSONObject;

public class BroadcastUnicastConfig {
    private boolean btusEnabled;
    private boolean utbsEnabled;
    private int btusTimer;
    private int utbsTimer;

    public BroadcastUnicastConfig(JSONObject jsonObject) {
        btusEnabled = jsonObject.optBoolean("BTUS");
        utbsEnabled = jsonObject.optBoolean("UTBS");
        btusTimer = jsonObject.optInt("BTUSTimer");
        utbsTimer = jsonObject.optInt("UTBSTimer");
    }
}
