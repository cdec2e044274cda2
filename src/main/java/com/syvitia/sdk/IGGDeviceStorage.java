/*
 * Keeps two string ids in one private preferences file, with one fixed key for each. Instances
 * made from different Contexts of the same app read and write the same values.
 */
package com.syvitia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device ids kept in SharedPreferences; "" when unset.
 */
public class IGGDeviceStorage {
    private static final String PREFERENCES_NAME = "igg_device_storage";
    private static final String KEY_ADID = "adid";
    private static final String KEY_UUID = "uuid";

    private final SharedPreferences preferences;

    public IGGDeviceStorage(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getADID() {
        return preferences.getString(KEY_ADID, "");
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a
     * following getADID already sees the new value. A null argument removes the key, and the
     * getter then falls back to its default.
     */
    public void setADID(String adid) {
        preferences.edit().putString(KEY_ADID, adid).apply();
    }

    public String getUUID() {
        return preferences.getString(KEY_UUID, "");
    }

    public void setUUID(String uuid) {
        preferences.edit().putString(KEY_UUID, uuid).apply();
    }
}
