/*
 * Extracts a stream URL from a JSON response during validation; validate always returns true, and
 * getUrl is non-null only when code is 200 and result is present, e.g. code 200 with result u
 * yields u.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.net.request.ResponseValidator;

import org.json.JSONObject;

public class ChannelUrlResponse implements ResponseValidator {
    private String url = null;

    public String getUrl() {
        return url;
    }

    @Override
    public boolean validate(String response) {
        parseResponse(response);
        return true;
    }

    private void parseResponse(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("code");
            if(errorCode != 200) return;
            url = jsonObject.getString("result");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
