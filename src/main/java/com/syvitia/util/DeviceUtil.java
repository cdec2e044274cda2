package com.syvitia.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * Null when Play services cannot give it (not installed, or called on the main thread).
     */
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            Log.w(TAG, "no advertising id: " + e);
            return null;
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
