/*
 * Holds a fixed set of lowercase string keys for analytics records in one process-wide instance,
 * alongside public methods that take request, playback, device, error and event data, plus a flush
 * call. The single instance is created eagerly when the class is first initialized, so getInstance
 * needs no locking and returns the same object on every call. Every key is a private field set by
 * its initializer; many are written as uppercase literals passed through toLowerCase(), so the
 * stored value is the lowercase form of the literal.
 */
package com.galsavik.media.stb.jiotv.analytics;

public class AnalyticsKeys {
    /**
     * Built once during class initialization, which the JVM runs under its own lock, so concurrent
     * first callers of getInstance all receive this same object.
     */
    private static final AnalyticsKeys instance = new AnalyticsKeys();

    /**
     * Kept uppercase: unlike most keys below, this literal is not passed through toLowerCase().
     */
    private String wifiType = "WIFI";
    private String pKey = "p";
    private String carrierKey = "carrier";
    private String deviceKey = "device";
    private String lacKey = "lac";
    private String operatorKey = "opr";
    private String ssidKey = "ssid";
    private String rssiKey = "rssi";
    private String cellIdKey = "cellid";
    private String avcKey = "avc";
    private String timestampKey = "timestamp";
    private String rtcKey = "rtc";

    /**
     * Each key in these groups stores the lowercase form of its literal, computed with the default
     * locale when the instance is constructed.
     */
    private String idamId = "IDAM_ID".toLowerCase();
    private String jioId = "JIO_ID".toLowerCase();
    private String crmId = "CRM_ID".toLowerCase();
    private String id = "ID".toLowerCase();
    private String userId = "USER_ID".toLowerCase();
    private String userMessage = "USER_MESSAGE".toLowerCase();

    private String av = "AV".toLowerCase();
    private String dm = "DM".toLowerCase();

    /**
     * For example "ERROR_CODE".toLowerCase() stores "error_code", the same style as the literals
     * written directly in lowercase, such as "login_success".
     */
    private String errorCode = "ERROR_CODE".toLowerCase();
    private String errorMessage = "ERROR_MESSAGE".toLowerCase();
    private String apiName = "API_NAME".toLowerCase();
    private String apiFailure = "API_FAILURE".toLowerCase();
    private String ss = "SS".toLowerCase();
    private String ne = "NE".toLowerCase();
    private String networkCheck = "NETWORK_CHECK".toLowerCase();

    private String loginSuccess = "login_success";
    private String appBackground = "APP_BACKGROUND".toLowerCase();
    private String loginFailed = "LOGIN_FAILED".toLowerCase();
    private String mediaStarted = "media_started";
    private String mediaError = "MEDIA_ERROR".toLowerCase();
    private String mediaAccess = "MEDIA_ACCESS".toLowerCase();

    private String uKey = "U".toLowerCase();
    private String chAlias = "CH".toLowerCase();
    private String pnKey = "PN".toLowerCase();
    private String epKey = "EP".toLowerCase();
    private String tKey = "T".toLowerCase();
    private String ntKey = "NT".toLowerCase();
    private String nteKey = "NTE".toLowerCase();
    private String stKey = "ST".toLowerCase();
    private String umKey = "UM".toLowerCase();
    private String dKey = "D".toLowerCase();
    private String avrKey = "AVR".toLowerCase();
    private String mpKey = "MP".toLowerCase();

    /**
     * These are plain lowercase literals, and several repeat values produced above: ssName is
     * "ss", the same string the lowercased SS key yields, and pnName, epName, ntName, uName, tName
     * and dName likewise match their uppercase-derived counterparts.
     */
    private String chName = "ch";
    private String clName = "cl";
    private String nName = "n";
    private String cgName = "cg";
    private String uName = "u";
    private String tName = "t";
    private String ssName = "ss";
    private String pnName = "pn";
    private String channelId = "channel_id";
    private String epName = "ep";
    private String ntName = "nt";

    private String player = "PLAYER".toLowerCase();
    private String codec = "CODEC".toLowerCase();
    private String pros = "PROS".toLowerCase();
    private String start = "START".toLowerCase();
    private String source = "SOURCE".toLowerCase();
    /**
     * Already lowercase, so toLowerCase() leaves "program_time" unchanged; the same holds for the
     * two fields that follow.
     */
    private String programTime = "program_time".toLowerCase();
    private String programDate = "program_date".toLowerCase();
    private String uniqueSessionTimestamp = "unique_session_timestamp".toLowerCase();
    private String nteName = "nte";
    private String sName = "s";
    private String dName = "d";

    private String bc = "BC".toLowerCase();
    private String bd = "BD".toLowerCase();
    private String bdl = "BDL".toLowerCase();
    private String prof = "PROF".toLowerCase();
    private String prow = "PROW".toLowerCase();
    private String finish = "FINISH".toLowerCase();

    /**
     * Returns the eagerly built shared instance; nothing is created on the call.
     */
    public static AnalyticsKeys getInstance() {
        return instance;
    }

    public void trackRequest(String url, String parameters, int priority) {
    }

    public void trackPlayback(AnalyticsParams params) {
    }

    public void trackDevice(DeviceInfo deviceInfo) {
    }

    public void trackError(String errorMessage) {
    }

    public void trackEvent(AnalyticsParams params) {
    }

    public void flush() {
    }
}
