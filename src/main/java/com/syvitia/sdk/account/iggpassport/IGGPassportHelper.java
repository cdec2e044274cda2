/*
 * Starts the passport sign-in flow from the Unity player's current activity, either in this SDK's
 * own web view activity or by handing a custom-scheme link to another app. Both paths pass
 * requestCode to startActivityForResult, so the outcome comes back to that activity's
 * onActivityResult.
 */
package com.syvitia.sdk.account.iggpassport;

import android.content.Intent;
import android.net.Uri;

import com.syvitia.sdk.account.iggpassport.view.IGGPassportWebViewActivity;
import com.unity3d.player.UnityPlayer;

public class IGGPassportHelper {

    public static void enterWeb(final int requestCode,
                                final int scenario,
                                final String gameId,
                                final String secretKey,
                                final boolean forAudting,
                                final String sdkVersion,
                                final String udid,
                                final String uiid,
                                final String userAgent) {

        // Passes every argument on unchanged; the web view activity stores them as intent extras.
        IGGPassportWebViewActivity.startActivityForResult(UnityPlayer.currentActivity,
                requestCode, scenario, gameId, secretKey, forAudting, sdkVersion, udid, uiid, userAgent);
    }

    public static void enterNativeApp(final int requestCode,
                                    final int scenario,
                                    final String gameId,
                                    final String secretKey,
                                    final boolean forAudting,
                                    final String sdkVersion){

        // Values are joined without URL encoding and forAudting is sent as 1 or 0, so scenario 2,
        // gameId "g" and true give scenario=2&gameid=g&...&for_audting=1.
        Uri uri = Uri.parse("igg://igggameassistant/auth?scenario=" + scenario
                + "&gameid=" + gameId
                + "&secrekey=" + secretKey
                + "&for_audting=" + (forAudting?1:0)
                + "&version=" + sdkVersion);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles the igg scheme, the platform throws
        // ActivityNotFoundException, which is not caught here.
        UnityPlayer.currentActivity.startActivityForResult(intent , requestCode);
    }
}
