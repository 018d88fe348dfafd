package com.galsavik.media.stb.jiotv.config;

import android.content.Context;
import android.databinding.ObservableArrayList;

import java.util.ArrayList;

import org.json.JSONException;

import com.galsavik.media.stb.jiotv.model.localization.LocalizedStrings;
import com.galsavik.media.stb.jiotv.config.model.AppConfig;
import com.galsavik.media.stb.login.LoginUser;

/**
 * Process-wide holder for session, config and ID collections. Setters keep the caller's instances,
 * so later changes the caller makes to them show through here.
 */
public final class SessionManager {
    private static SessionManager instance;
    private UserSession userSession = new UserSession();
    private String apiBase;
    private String baseUrl;
    private AppConfig appConfig;
    private LocalizedStrings epgCache;
    private ObservableArrayList<Long> pinnedIds = new ObservableArrayList<>();
    private ObservableArrayList<String> names = new ObservableArrayList<>();
    private ObservableArrayList<Long> hiddenIds = new ObservableArrayList<>();
    private ArrayList<Long> pendingIds = new ArrayList<>();
    private ObservableArrayList<Long> recentIds = new ObservableArrayList<>();
    private ArrayList<Long> selectedIds = new ArrayList<>();


    private SessionManager() {

    }

    public void setRecentIds(ObservableArrayList<Long> recentIds) {
        this.recentIds = recentIds;
    }


    /**
     * Created lazily. Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setNames(ObservableArrayList<String> names) {
        // remove(null) is called on the caller's own collection, and that same instance is then
        // stored.
        names.remove(null);
        this.names = names;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void setApiBase(String apiBase) {
        this.apiBase = apiBase;
    }

    /**
     * A JSONException is only printed, so the session can stay unsaved and the caller is not told.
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
     * Copies into the existing session object instead of replacing it, so references already taken
     * from getUserSession see the new values.
     */
    public void setLoginUser(LoginUser LoginUser) {
        this.userSession.updateFrom(LoginUser);
    }

    public void setPinnedIds(ObservableArrayList<Long> pinnedIds) {
        this.pinnedIds = pinnedIds;
    }

    public void setPendingIds(ArrayList<Long> pendingIds) {
        this.pendingIds = pendingIds;
    }

    /**
     * Must be set before ChannelCacheHolder or any EpgCache is first created, because EpgCache
     * reads its mappings from here while it is being built.
     */
    public void setEpgCache(LocalizedStrings result) {
        this.epgCache = result;
    }


    public UserSession getUserSession() {
        return this.userSession;
    }


    public LocalizedStrings getEpgCache() {
        return this.epgCache;
    }

    public String getApiBase() {
        return apiBase;
    }

    public void setSelectedIds(ArrayList<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }
}
