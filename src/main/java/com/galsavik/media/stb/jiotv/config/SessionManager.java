/*
 * Holds process-wide session state in a lazily created singleton: the current UserSession, the API
 * base and base URL, the parsed AppConfig, the localized strings and several id lists. The setters
 * swap in the caller's object by reference, so later changes the caller makes to a list show up
 * here. saveSession hands persistence to UserSession.
 */
package com.galsavik.media.stb.jiotv.config;

import android.content.Context;
import android.databinding.ObservableArrayList;

import java.util.ArrayList;

import org.json.JSONException;

import com.galsavik.media.stb.jiotv.model.localization.LocalizedStrings;
import com.galsavik.media.stb.jiotv.config.model.AppConfig;
import com.galsavik.media.stb.login.LoginUser;

public final class SessionManager {
    private static SessionManager instance;
    private UserSession userSession = new UserSession();
    private String apiBase;
    private String baseUrl;
    private AppConfig appConfig;
    private LocalizedStrings localizedStrings;
    /**
     * The id lists start empty and non-null; each setter replaces the whole list reference.
     */
    private ObservableArrayList<Long> favouriteChannelIds = new ObservableArrayList<>();
    private ObservableArrayList<String> favouriteShowIds = new ObservableArrayList<>();
    private ObservableArrayList<Long> hiddenIds = new ObservableArrayList<>();
    private ArrayList<Long> recentChannelIds = new ArrayList<>();
    private ObservableArrayList<Long> recordedShowIds = new ObservableArrayList<>();
    private ArrayList<Long> promotionalChannelIds = new ArrayList<>();


    private SessionManager() {

    }

    public void setRecordedShowIds(ObservableArrayList<Long> recordedShowIds) {
        this.recordedShowIds = recordedShowIds;
    }


    /**
     * The method is synchronized, so concurrent first calls create only one instance. The other
     * accessors are not synchronized.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setFavouriteShowIds(ObservableArrayList<String> favouriteShowIds) {
        // List.remove(Object) drops only the first null entry, and it does so on the caller's
        // list, which is then stored as-is.
        favouriteShowIds.remove(null);
        this.favouriteShowIds = favouriteShowIds;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void setApiBase(String apiBase) {
        this.apiBase = apiBase;
    }

    /**
     * A JSONException is printed and swallowed, so the caller gets no signal that the save failed.
     */
    public void saveSession(Context context) {
        try {
            getUserSession().save(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Updates the existing UserSession in place rather than replacing it, so code already holding
     * getUserSession() sees the new login.
     */
    public void setLoginUser(LoginUser loginUser) {
        this.userSession.updateFrom(loginUser);
    }

    public void setFavouriteChannelIds(ObservableArrayList<Long> favouriteChannelIds) {
        this.favouriteChannelIds = favouriteChannelIds;
    }

    public void setRecentChannelIds(ArrayList<Long> recentChannelIds) {
        this.recentChannelIds = recentChannelIds;
    }

    public void setLocalizedStrings(LocalizedStrings localizedStrings) {
        this.localizedStrings = localizedStrings;
    }


    public UserSession getUserSession() {
        return this.userSession;
    }


    public LocalizedStrings getLocalizedStrings() {
        return this.localizedStrings;
    }

    public String getApiBase() {
        return apiBase;
    }

    public void setPromotionalChannelIds(ArrayList<Long> promotionalChannelIds) {
        this.promotionalChannelIds = promotionalChannelIds;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }
}
