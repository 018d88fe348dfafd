/*
 * Read-only accessors for the signed-in user's identifiers and tokens; implementations decide
 * where the values come from.
 */
package com.galsavik.media.stb.login;

/**
 * The signed-in user's details, as read from the login response.
 */
public interface LoginUser {
    String getLbCookie();

    String getProfileId();

    String getDisplayName();

    String getSubscriberId();

    String getUId();

    String getUniqueId();

    String getSsoToken();
}
