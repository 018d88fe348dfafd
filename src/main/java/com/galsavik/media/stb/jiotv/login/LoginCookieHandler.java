package com.galsavik.media.stb.jiotv.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsavik.media.stb.jiotv.session.SessionPrefs;
import com.galsavik.media.util.callback.KeyValueCallback;
import com.galsavik.media.util.callback.ResultFilter;

public class LoginCookieHandler extends ResultFilter {
    private final Context context;

    public LoginCookieHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean accept(KeyValueCallback res) {
        // The tokens come from the session saved at login. accept returns false on a
        // JSONException: no saved session, an unreadable one, or a missing key. If the first
        // lookup fails, no pair reaches the callback.
        boolean success;
        try {
            JSONObject session = new JSONObject(SessionPrefs.getInstance(context).getLoginManager());
            String ssoToken = session.getString("ssoToken");
            String lbCookie = session.getString("lbCookie");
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
