/*
 * Converts response headers between a map of name to value list and the JSON text kept in a cache
 * header file. For example, {Content-Type=[text/plain]} becomes
 * {"data":[{"key":"Content-Type","value":["text/plain"]}]}, and parsing that text gives the map
 * back.
 */
package com.galsavik.media.util.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeaderMap {
    Map<String, List<String>> headers;

    /**
     * On a JSONException the map is cleared, so entries parsed before the error are not kept.
     */
    HeaderMap(String data) {
        headers = new HashMap<>();
        try {
            parseHeaders(data);
        } catch (JSONException e) {
            headers.clear();
        }
    }

    /**
     * Keeps the caller's map as given; a null map makes toJson return null.
     */
    HeaderMap(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    private void parseHeaders(String headerText) throws JSONException {
        JSONObject headerObj = new JSONObject(headerText);
        JSONArray entries = headerObj.getJSONArray("data");
        for (int i = 0; i < entries.length(); i++) {

            JSONObject element = entries.getJSONObject(i);
            String key = element.getString("key");
            JSONArray values = element.getJSONArray("value");

            ArrayList<String> headerValues = new ArrayList<>();

            for (int j = 0; j < values.length(); j++) {
                headerValues.add(values.getString(j));
            }

            // A repeated key keeps only the values of its last entry.
            headers.put(key, headerValues);
        }
    }

    /**
     * Returns null for a null map or for any failure, such as a null value list.
     */
    String toJson() {
        try {
            if (headers != null) {
                Set<String> keys = headers.keySet();
                JSONArray entriesArray = new JSONArray();

                for (String key : keys) {
                    JSONArray valuesArray = new JSONArray();
                    List<String> values = headers.get(key);
                    for (String value : values) {
                        valuesArray.put(value);
                    }

                    JSONObject entry = new JSONObject();
                    entry.put("key", key);
                    entry.put("value", valuesArray);

                    entriesArray.put(entry);
                }

                JSONObject headerObj = new JSONObject();
                headerObj.put("data", entriesArray);

                return headerObj.toString();
            }

        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return null;
    }

    Map<String, List<String>> getHeaders() {
        return headers;
    }
}
