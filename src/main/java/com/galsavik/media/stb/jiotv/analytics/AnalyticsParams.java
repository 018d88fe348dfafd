/*
 * Collects user, session, device, network, runtime and free-form extra details as string fields,
 * each set one at a time through its setter, for handing to the playback and event methods that
 * accept this type. A new object starts with most fields null; only the connection and network
 * type default to "WiFi" and the extras to "". Setters overwrite without any checks, so null or
 * empty values are stored exactly as given.
 */
package com.galsavik.media.stb.jiotv.analytics;

public class AnalyticsParams {

    private String userId;
    private String sessionId;
    private String tokenId;
    private String deviceId;

    private String deviceModel;
    private String osVersion;
    private String manufacturer;
    private String ramSize;

    private String geoCode;

    private String playerName;
    private String quality;

    private String appVersion;

    private String hostName;
    private String ipAddress;
    private String locale;
    private String networkOperator;
    /**
     * No setter in this class changes these two fields, so they keep "WiFi" for the whole lifetime
     * of the object.
     */
    private String connectionType = "WiFi";
    private String networkType = "WiFi";

    private String javaVersion;
    private String kernelVersion;
    private String osName;

    /**
     * These start as empty strings rather than null, so they read as "" until setExtraInfo or
     * setExtraData is called; extraValue has no setter and always stays "".
     */
    private String extraInfo = "";
    private String extraData = "";
    private String extraValue = "";

    // Setters

    public void setUserId(String userId) { this.userId = userId; }
    /**
     * Like every setter here, it stores the argument as given, including null, and replaces any
     * earlier value.
     */
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public void setRamSize(String ramSize) { this.ramSize = ramSize; }

    public void setGeoCode(String geoCode) { this.geoCode = geoCode; }

    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public void setQuality(String quality) { this.quality = quality; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public void setHostName(String hostName) { this.hostName = hostName; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public void setLocale(String locale) { this.locale = locale; }
    public void setNetworkOperator(String networkOperator) { this.networkOperator = networkOperator; }

    public void setJavaVersion(String javaVersion) { this.javaVersion = javaVersion; }
    public void setKernelVersion(String kernelVersion) { this.kernelVersion = kernelVersion; }
    public void setOsName(String osName) { this.osName = osName; }

    /**
     * Passing null here replaces the "" default with null.
     */
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public void setExtraData(String extraData) { this.extraData = extraData; }

}
