/*
 * Builds signed service URLs from a token held in a field: applyToken stores it, and each later
 * createUrl call appends it with the session id and an expiry computed from the clock. Call order
 * matters, because createUrl reads whatever token was stored last, and the field is null until
 * applyToken runs.
 */
package com.galsavik.media.config;

/**
 * Builds service URLs that carry the applied token and an expiry time in epoch seconds.
 */
public class UrlBuilder {
    private String appliedToken;

    /**
     * For example, route "live/1.m3u8", session id "S" and api path "v1/" give
     * "v1/live/1.m3u8?token=TOKEN&session=S&expires=SECONDS", where SECONDS is now plus timeout.
     * A null api path is left out.
     */
    protected String createUrl(String route, String sessionId, String apiPath, int timeout) {
        // Whole seconds: the milliseconds are divided before timeout is added, so at
        // 1,700,000,000,500 ms with timeout 30 this is 1,700,000,030.
        long expires = System.currentTimeMillis() / 1000 + timeout;
        StringBuilder url = new StringBuilder();
        if (apiPath != null) url.append(apiPath);
        url.append(route);
        // A route that already has a query gets & instead of a second ?, so "a?x=1" becomes
        // "a?x=1&token=…".
        url.append(route.indexOf('?') < 0 ? '?' : '&');
        url.append("token=").append(appliedToken).append("&session=").append(sessionId)
                .append("&expires=").append(expires);
        return url.toString();
    }

    protected void applyToken(String token) {
        this.appliedToken = token;
    }
}
