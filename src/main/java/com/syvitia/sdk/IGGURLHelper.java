package com.syvitia.sdk;

public class IGGURLHelper {

    private static final String PASSPORT_HOST = "https://passport.syvitia.com";

    public static String getIGGPassportHost() {
        return PASSPORT_HOST;
    }

    /**
     * Two %s: the action ("sign_in" or "bind") and the time zone id.
     */
    public static String getIGGPassportAuthURL() {
        return PASSPORT_HOST + "/embed/login/index?action=%s&timezone=%s";
    }

    /**
     * As getIGGPassportAuthURL, with a %d for the auditing flag (1 or 0).
     */
    public static String getIGGPassportAuthURLWtihAudting() {
        return getIGGPassportAuthURL() + "&for_audting=%d";
    }

    /**
     * The passport server sends the browser here with code, msg and token in the query.
     */
    public static String getIGGPassportResultURL() {
        return PASSPORT_HOST + "/embed/login/result";
    }
}
