/*
 * Holds one selectable language entry read from a JSON object. The Jackson annotations map the
 * same "key" and "displayName" names when the class is bound through Jackson.
 */
package com.galsavik.media.stb.jiotv.config.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppLanguage {
    @JsonProperty("key")
    private int languageKey;
    @JsonProperty("displayName")
    private String displayName;

    /**
     * A missing "key" reads as 0 and a missing "displayName" reads as an empty string.
     */
    public AppLanguage(JSONObject jsonObject) {
        displayName = jsonObject.optString("displayName");
        languageKey = jsonObject.optInt("key");
    }
}
