/*
 * Reads two integer search limits from JSON; an absent key yields 0.
 */
package com.galsavik.media.stb.jiotv.config.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchConfig {
    private int startSearchAfterChar;
    private int maxSearchCount;

    public SearchConfig(JSONObject jsonObject) {
        startSearchAfterChar = jsonObject.optInt("startSearchAfterChar");
        maxSearchCount = jsonObject.optInt("maxSearchCount");
    }
}
