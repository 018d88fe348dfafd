package com.galsavik.media.stb.jiotv.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Properties common to response models.
 * code is the response code
 * message is the response message
 */

public class ResponseBaseModel {

    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String message;

    /**
     * This prints code and message. An absent message appears as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ResponseBaseModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
