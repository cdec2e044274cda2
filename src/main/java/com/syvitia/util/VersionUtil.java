/*
 * Reports the SDK version, either from a string resource through a Context or as a fixed literal.
 */
package com.syvitia.util;

import android.content.Context;

import com.syvitia.sdk.R;

public class VersionUtil {

    public static String getIGGSDKVersion(Context context) {
        return context.getString(R.string.igg_sdk_services_version);
    }

    public static String getIGGSDKVersion() {
        return "0.1.0";
    }
}
