/*
 * Reads a JSON error body into three strings: the top-level "message", the top-level "code", and
 * the "message" of the first entry in an "errors" array. Each field starts as "" and stays "" when
 * its key is missing or has the wrong shape, and all three stay "" when the text is null or not a
 * JSON object, because every failure is caught. The constructor parses immediately, so the getters
 * only return stored values.
 */
package com.galsavik.media.stb.login;

import org.json.JSONArray;
import org.json.JSONObject;

class ErrorParser {
    private String message;
    private String code;
    private String errorMessage;

    ErrorParser(String jsonString) {
        message = "";
        code = "";
        errorMessage = "";
        parse(jsonString);
    }

    private String parseMessage(JSONObject obj) {
        String message = "";
        try {
            message = obj.getString("message");
        } catch (Exception ignore) { }
        return message;
    }

    /**
     * Each helper catches its own failure, so one missing key does not stop the other two from
     * being read.
     */
    private void parse(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            message = parseMessage(obj);
            code = parseCode(obj);
            errorMessage = parseErrorMessage(obj);
        } catch (Exception ignore) { }
    }

    private String parseCode(JSONObject obj) {
        String code = "";
        try {
            code = obj.getString("code");
        } catch (Exception ignore) { }
        return code;
    }

    /**
     * Only index 0 is read; any later entries in "errors" are ignored.
     */
    private String parseErrorMessage(JSONObject obj) {
        String message = "";
        try {
            JSONArray errorsArray = obj.getJSONArray("errors");
            // Stays "" when "errors" is empty.
            JSONObject errObj = errorsArray.getJSONObject(0);
            message = errObj.getString("message");
        } catch (Exception ignore) { }
        return message;
    }

    String getMessage() {
        return message;
    }

    String getCode() {
        return code;
    }

    String getErrorMessage() {
        return errorMessage;
    }
}
