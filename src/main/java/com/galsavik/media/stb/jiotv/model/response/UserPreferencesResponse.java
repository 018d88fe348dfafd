/*
 * Response envelope whose data key holds the UserPreferences; code and message come from
 * ResponseBaseModel.
 */
package com.galsavik.media.stb.jiotv.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPreferencesResponse extends ResponseBaseModel {

    @JsonProperty("data")
    private UserPreferences data;

    public UserPreferences getData() {
        return data;
    }
}
