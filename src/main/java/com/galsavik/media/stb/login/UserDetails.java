/*
 * Turns a login reply in JSON into a user record exposed through LoginUser. The constructor first
 * checks the top-level "code", and only when it equals 200 does it mark the user as logged in and
 * copy the fields found under "result"; a failed reply leaves every field null, false or 0.
 * JSONException reaches the caller for malformed JSON, a missing or non-integer "code", a failure
 * reply without "message", or a success reply without a "result" object.
 */
package com.galsavik.media.stb.login;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetails implements LoginUser {
    private String uniqueId;
    private String displayName;
    private String mobile;
    private String mail;
    private String ssoToken;
    private String subscriberId;
    private String profileId;
    private String lbCookie;
    private String uId;
    private String photoUrl;
    private boolean loggedIn;
    private int status;
    private String mToken;
    private String userGroup;


    public UserDetails(String jsonString) throws JSONException {
        if (parseLoginStatus(jsonString)) {
            loggedIn = true;
            parseUserFields(jsonString);
        }
    }

    /**
     * Parses the text here and again in parseUserFields, so a successful reply is parsed twice.
     */
    private boolean parseLoginStatus(String jsonString) throws JSONException {
        JSONObject obj = new JSONObject(jsonString);
        boolean success;
        if (obj.getInt("code") == HttpURLConnection.HTTP_OK) {
            success = true;
        } else {
            // The value is discarded; the call only makes a failure reply without "message" throw
            // a JSONException.
            obj.getString("message");
            success = false;
        }
        return success;
    }

    private void parseUserFields(String jsonString) throws JSONException {
        JSONObject obj = new JSONObject(jsonString);
        JSONObject resultObj = obj.getJSONObject("result");
        // optString supplies "" for any missing key, so after a successful login none of these
        // fields is null.
        displayName = resultObj.optString("displayName","");
        lbCookie = resultObj.optString("lbCookie","");
        mail = resultObj.optString("mail","");
        mobile = resultObj.optString("mobile","");
        photoUrl = resultObj.optString("photoUrl","");
        ssoToken = resultObj.optString("ssoToken","");
        subscriberId = resultObj.optString("subscriberId","");
        profileId = resultObj.optString("profileId","");
        uId = resultObj.optString("uId","");
        uniqueId = resultObj.optString("uniqueId","");
        // Set to 1 only on the success path; it stays 0 otherwise.
        status = 1;
        mToken = resultObj.optString("mToken","");
        // Unlike the other fields, userGrp is read from the top-level object, not from "result".
        userGroup=obj.optString("userGrp","");
    }

    @Override
    public String getLbCookie() {
        return lbCookie;
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getSubscriberId() {
        return subscriberId;
    }

    @Override
    public String getUId() {
        return uId;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getSsoToken() {
        return ssoToken;
    }

    /**
     * True only when the reply's code was 200; LoginTask uses it to choose between success and the
     * 1001 error path.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }
}
