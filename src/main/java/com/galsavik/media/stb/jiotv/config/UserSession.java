/*
 * Holds the signed-in user's identity fields and tokens. updateFrom copies them from a LoginUser,
 * marks the session as logged in and passes the SSO token to ServiceConfig as the session id. save
 * writes the fields into a JSON string and stores it through SessionPrefs.
 */
package com.galsavik.media.stb.jiotv.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsavik.media.config.ServiceConfig;
import com.galsavik.media.stb.jiotv.session.SessionPrefs;
import com.galsavik.media.stb.login.LoginUser;

public class UserSession {
    private String uid;
    private String profileId;
    private String userName;
    private String userJioId;
    private String ssoToken;
    private String lbCookie;
    private String uniqueId;
    private boolean loggedIn = false;

    public String getLbCookie() {
        return this.lbCookie;
    }

    /**
     * org.json's put removes a key whose value is null, so fields that were never set are left out
     * of the stored JSON; loggedIn is always written.
     */
    public void save(Context context) throws JSONException {
        JSONObject loginResponse = new JSONObject();
        loginResponse.put("lbCookie", lbCookie);
        loginResponse.put("userName", userName);
        loginResponse.put("userJioId", userJioId);
        loginResponse.put("ssoToken", ssoToken);
        loginResponse.put("profileId", profileId);
        loginResponse.put("uid", uid);
        loginResponse.put("uniqueId", uniqueId);
        loginResponse.put("loggedIn", loggedIn);
        SessionPrefs.getInstance(context).setLoginManager(loginResponse.toString());
    }

    public void updateFrom(LoginUser loginUser) {
        this.lbCookie = loginUser.getLbCookie();
        this.userName = loginUser.getDisplayName();
        this.userJioId = loginUser.getSubscriberId();
        this.ssoToken = loginUser.getSsoToken();
        this.profileId = loginUser.getProfileId();
        this.uid = loginUser.getUId();
        this.uniqueId = loginUser.getUniqueId();
        this.loggedIn = true;
        // This runs after ssoToken has been assigned, so ServiceConfig receives the token from
        // this login rather than the previous one.
        ServiceConfig.getInstance().setSessionId(this.ssoToken);
    }


    public String getUserJioId() {
        return userJioId;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
