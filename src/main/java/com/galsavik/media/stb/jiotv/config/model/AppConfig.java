/*
 * Builds the app settings from a JSON object using opt* reads, so absent keys give "", 0 or false
 * instead of throwing. Nested objects are turned into EpgConfig, SearchConfig, HotstarConfig and
 * BroadcastUnicastConfig, and the appLanguages array becomes a list of AppLanguage.
 */
package com.galsavik.media.stb.jiotv.config.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tells Jackson to skip JSON properties that have no matching field when this class is bound
 * through Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig {
    private String apiBase;
    private String tid;
    private String userGroup;
    private String channelUrl;
    private String programUrl;
    private String staticApiBasePath;
    private String staticApiBasePathSecondary;
    private long heartbeatFrequency;
    private long bufferTimeout;
    /**
     * Initializer values such as 40, 3, 30, 300 and 400000 only last until the constructor body
     * runs. The constructor assigns optInt results, which are 0 when a key is absent; for example,
     * a missing "apiRetryCount" gives 0, not 3.
     */
    private int highlightPlaybackSec = 40;
    private int remindForUpdate;
    private int apiTimeout;
    private int cdnUrlExpiry;
    private boolean cdnEncryptionFlag;
    private int apiRetryCount = 3;
    private int liveButtonRange = 30;
    private int addToRecentThreshold = 300;
    private EpgConfig epgConfig;
    private SearchConfig searchConfig;
    private HotstarConfig hotstarConfig;
    private BroadcastUnicastConfig broadcastUnicastConfig;
    private ArrayList<AppLanguage> appLanguages = new ArrayList<>();
    private int broadcastTimeout;
    private int maxInitialBitrate = 400000;
    private int minDurationForQualityIncreaseMs = 15000;
    /**
     * The constructor does not assign defaultTimeoutMs, so it keeps 8000.
     */
    private int defaultTimeoutMs = 8000;
    private int minDurationToRetainAfterDiscardMs = 20000;
    private int broadcastDeviceBatteryLevelThreshold;
    private int broadcastDeviceTemperatureThresholdOnCharging;
    private int broadcastDeviceTemperatureThresholdOnBattery;
    private int broadcastAvailabilityCheckTimeout;
    private int broadcastWaitTimeForServiceAnnouncement;
    private boolean broadcastStartIfDeviceMoving;

    /**
     * jsonObject must be non-null. "EPGConfig", "searchItems", "hotstar" and
     * "broadcastUnicastConfig" must be JSON objects and "appLanguages" must be an array, because
     * the nested constructors and the loop read from them directly.
     */
    public AppConfig(JSONObject jsonObject) {
        // For a missing key, optString returns an empty string rather than null.
        userGroup = jsonObject.optString("usergroup");
        apiBase = jsonObject.optString("api");
        channelUrl = jsonObject.optString("channelUrl");
        programUrl = jsonObject.optString("programUrl");
        staticApiBasePath = jsonObject.optString("staticApiBasePath");
        staticApiBasePathSecondary = jsonObject.optString("staticApiBasePathSecondary");
        heartbeatFrequency = jsonObject.optLong("heartbeatFrequency");
        bufferTimeout = jsonObject.optLong("bufferTimeout");
        highlightPlaybackSec = jsonObject.optInt("highlightPlaybackSec");
        remindForUpdate = jsonObject.optInt("remindForUpdate");
        apiTimeout = jsonObject.optInt("apiTimeout");
        apiRetryCount = jsonObject.optInt("apiRetryCount");
        liveButtonRange = jsonObject.optInt("liveButtonRange");
        epgConfig = new EpgConfig(jsonObject.optJSONObject("EPGConfig"));
        searchConfig = new SearchConfig(jsonObject.optJSONObject("searchItems"));
        hotstarConfig = new HotstarConfig(jsonObject.optJSONObject("hotstar"));
        broadcastUnicastConfig = new BroadcastUnicastConfig(jsonObject.optJSONObject("broadcastUnicastConfig"));
        // Each array element must be a JSON object, because optJSONObject(i) gives null for any
        // other kind of element and AppLanguage reads from it directly.
        JSONArray genres = jsonObject.optJSONArray("appLanguages");
        for (int i = 0; i < genres.length(); i++) {
            final JSONObject genresJSONObject = genres.optJSONObject(i);
            final AppLanguage AppLanguage = new AppLanguage(genresJSONObject);
            appLanguages.add(AppLanguage);
        }
        broadcastTimeout = jsonObject.optInt("broadcastTimeout");
        maxInitialBitrate = jsonObject.optInt("maxInitialBitrate");
        minDurationForQualityIncreaseMs = jsonObject.optInt("minDurationForQualityIncreaseMs");
        minDurationToRetainAfterDiscardMs = jsonObject.optInt("minDurationToRetainAfterDiscardMs");
        broadcastDeviceBatteryLevelThreshold = jsonObject.optInt("broadcastDeviceBatteryLevelThreshold");
        broadcastDeviceTemperatureThresholdOnCharging = jsonObject.optInt("broadcastDeviceTemperatureThresholdOnCharging");
        broadcastDeviceTemperatureThresholdOnBattery = jsonObject.optInt("broadcastDeviceTemperatureThresholdOnBattery");
        broadcastAvailabilityCheckTimeout = jsonObject.optInt("broadcastAvailabilityCheckTimeout");
        broadcastWaitTimeForServiceAnnouncement = jsonObject.optInt("broadcastWaitTimeForServiceAnnouncement");
        broadcastStartIfDeviceMoving = jsonObject.optBoolean("broadcastStartIfDeviceMoving");
        cdnEncryptionFlag = jsonObject.optBoolean("cdnEncryptionFlag");
        this.tid = jsonObject.optString("tid");
        cdnUrlExpiry = jsonObject.optInt("cdnUrlExpiry");
        addToRecentThreshold = jsonObject.optInt("addToRecentThreshold");
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getProgramUrl() {
        return programUrl;
    }


    public EpgConfig getEpgConfig() {
        return epgConfig;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public String getApiBase() {
        return apiBase;
    }

    public String getTid() {
        return tid;
    }

    /**
     * Returns false when "cdnEncryptionFlag" was absent.
     */
    public boolean isCdnEncrypted() {
        return cdnEncryptionFlag;
    }

    public int getCdnUrlExpiry() {
        return cdnUrlExpiry;
    }

    public String getStaticApiBasePathSecondary() {
        return staticApiBasePathSecondary;
    }

}
