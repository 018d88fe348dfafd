/*
 * Holds how many past and future days the EPG may cover, read from JSON and exposed through
 * getters.
 */
package com.galsavik.media.stb.jiotv.config.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EpgConfig {
    private int limitPastDay;
    private int limitFutureDay;

    /**
     * jsonObject must be non-null, and a missing key reads as 0.
     */
    public EpgConfig(JSONObject jsonObject) {
        this.limitPastDay = jsonObject.optInt("limitPastDay");
        this.limitFutureDay = jsonObject.optInt("limitFutureDay");
    }

    public int getLimitPastDay() {
        return limitPastDay;
    }

    public int getLimitFutureDay() {
        return limitFutureDay;
    }

}
