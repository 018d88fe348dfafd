/*
 * Wraps one private SharedPreferences file for session values: a lazily created shared instance
 * reads the stored language and login manager string, and writes the login manager through an
 * editor kept for the object's lifetime.
 */
package com.galsavik.media.stb.jiotv.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class to access shared prefs used to set session
 */

public class SessionPrefs {


    private static SessionPrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String languageKey;
    private String deviceIdKey;
    private String loginManagerKey;

    public SessionPrefs(Context context) {
        languageKey = "Language";
        deviceIdKey = "Device_Id";
        loginManagerKey = "Login_Manager";

        prefs = context.getSharedPreferences("JIO_PREFS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Returns the instance built on the first call; the context passed to any later call is
     * ignored.
     */
    public static SessionPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SessionPrefs(context);
        }
        return instance;
    }

    public String getLanguage() {
        // Falls back to "6" when no language has been stored; this class never writes that key.
        return prefs.getString(languageKey, "6");
    }


    /**
     * The session saved by setLoginManager, or "" when none has been stored.
     */
    public String getLoginManager() {
        return prefs.getString(loginManagerKey, "");
    }

    public void setLoginManager(String name) {
        // commit() writes to storage synchronously on the calling thread before returning.
        editor.putString(loginManagerKey, name).commit();
    }

}
