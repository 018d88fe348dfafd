package com.galsavik.media.stb.jiotv.login;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsavik.media.util.callback.KeyValueCallback;
import com.galsavik.media.util.callback.ResultFilter;

public class LoginCookieHandler extends ResultFilter {
    @Override
    public boolean accept(KeyValueCallback res) {
        // accept returns false on a JSONException from either lookup. If the first lookup fails,
        // no pair reaches the callback.
        boolean success;
        try {
            String ssoToken = ((JSONObject) null).getString("ssoToken");
            String lbCookie = ((JSONObject) null).getString("lbCookie");
            // Keys are passed on in lower case, unlike the JSON field names.
            res.onPair("ssotoken", ssoToken);
            res.onPair("lbcookie", lbCookie);
            success = true;
        } catch (JSONException e) {
            success = false;
        }
        return success;
    }
}
