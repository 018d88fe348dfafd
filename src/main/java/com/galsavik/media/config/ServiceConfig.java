/*
 * Holds one process-wide set of request settings, built eagerly in the static initializer and
 * reached through getInstance. buildUrl hands the route to the inherited createUrl together with
 * the stored session id, API path and timeout, so those setters must run before a URL is built for
 * it to carry their values.
 */
package com.galsavik.media.config;

public class ServiceConfig extends UrlBuilder {

    private static final ServiceConfig sInstance;
    private String token;
    private String sessionId;
    private String apiPath;
    private int timeout = 15 * 60;
    private boolean cdnEncrypted;

    static {
        sInstance = new ServiceConfig();
    }

    private ServiceConfig() {
    }

    public static ServiceConfig getInstance() {
        return sInstance;
    }

    public String buildUrl(String route) {
        return createUrl(route, sessionId, apiPath, timeout);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setCdnEncrypted(boolean cdnEncrypted) {
        this.cdnEncrypted = cdnEncrypted;
    }

    public void setToken(String token) {
        this.token = token;
        // The token is passed to applyToken; buildUrl does not use it.
        applyToken(this.token);
    }

    public boolean isCdnEncrypted() {
        return this.cdnEncrypted;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }
}
