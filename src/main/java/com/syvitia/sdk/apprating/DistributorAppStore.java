/*
 * Sends the user to a store page for the running app. If the store app whose package is bundleId
 * is installed, a market details link limited to that store is opened; otherwise webURL opens in a
 * browser. openStoreWithConfirmation shows a dialog first and calls openStore only from its
 * positive button. Every action goes through UnityPlayer.currentActivity, which must be set when
 * these methods run.
 */
package com.syvitia.sdk.apprating;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.syvitia.sdk.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class DistributorAppStore {

    private static final String TAG = "DistributorAppStore";

    private String name;
    private String bundleId;
    private String webURL;

    public DistributorAppStore(String name, String bundleId, String webURL) {
        this.name = name;
        this.bundleId = bundleId;
        this.webURL = webURL;
    }

    public void openStore() {
        // bundleId names the store app, while the game's own package from getAppPackageName goes
        // into the link. A null bundleId never matches, so the browser is used.
        if (isMarketInstall(bundleId)) {
            openStore(getAppPackageName(), bundleId);
        } else {
            openBrowser();
        }
    }

    public void openStoreWithConfirmation() {
        // A cancelable dialog; the negative button has no listener and only dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity)
                .setTitle(UnityPlayer.currentActivity.getString(R.string.goto_market_tip))
                .setNegativeButton(R.string.rate_later, null)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openStore();
                    }
                }).create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    private void openStore(String packageName, String marketPackage) {
        try {
            if (TextUtils.isEmpty(packageName))
                return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage))
                goToMarket.setPackage(marketPackage);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnityPlayer.currentActivity.startActivity(goToMarket);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getAppPackageName() {
        return UnityPlayer.currentActivity.getPackageName();
    }

    private boolean isMarketInstall(String packageName) {
        PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
        // Lists every installed package name and checks membership with an exact string match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    private void openBrowser() {
        // A plain VIEW intent with no package set, so the system picks the app that opens webURL.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(webURL);
        intent.setData(content_url);
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
