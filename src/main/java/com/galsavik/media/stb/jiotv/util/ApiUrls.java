package com.galsavik.media.stb.jiotv.util;

/**
 * Separate class to handle Api Urls
 */

public final class ApiUrls {

    // Url paths for dictionary,session and login only
    public static int epgDayCount = 0;

    /**
     * Ends with a slash, so the relative paths below are appended directly.
     */
    public static String baseUrl = "http://media-api.example/apis/v1.3/";

    public static String dictionaryPath;

    public static String beginSessionPath;

    public static String userListPath;

    public static String loginPath;

    static {
        // The paths ending in "langId=" expect the language id appended; loginPath takes none.
        dictionaryPath = "dictionary/dictionary.json?langId=";
        beginSessionPath = "beginsession/begin?langId=";
        userListPath = "getuserlist/get?langId=";
        loginPath = "login/login";
    }

}
