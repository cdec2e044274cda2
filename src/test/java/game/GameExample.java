/*
 * Calls each entry point of the library once, as the game would, and prints what it returned or
 * started. The activity, the sign-in service and the billing, with one gems_100 listing, are set
 * before any entry point runs. Calls that open another screen are read back through started, which
 * takes one intent off the activity's record. For that reason each such call is followed by
 * exactly one started call, so every printed intent matches its call.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.android.billingclient.api.SkuDetails;
import com.syvitia.sdk.account.iggpassport.IGGPassportHelper;
import com.syvitia.sdk.apprating.DistributorAppStore;
import com.syvitia.sdk.deviceid.IGGDeviceIdCreater;
import com.syvitia.sdk.payment.bean.IGGPaymentClientSkuDetails;
import com.syvitia.tsh.IGGTSHybrid;
import com.syvitia.tsh.R;
import com.syvitia.tsh.compact.TSHCompactProxyManager;
import com.syvitia.tsh.ui.TSHybridWebViewController;
import com.syvitia.util.IGGURLEncoder;
import com.syvitia.util.LogUtils;
import com.syvitia.util.VersionUtil;
import com.unity3d.player.UnityPlayer;
import com.valtavio.info.NotchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * Plays the Unity game's part: sets the current activity, hands in the stand-ins and calls each
 * entry point once. Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void playTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        TSHCompactProxyManager.sharedInstance().setTshCompactProxy(new GameSignInService("1001"));
        // Listing JSON in Play's format. The same SkuDetails feeds both GameBilling and the
        // IGGPaymentClientSkuDetails built further down.
        SkuDetails gems = new SkuDetails("{\"productId\":\"gems_100\",\"type\":\"inapp\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"100 gems\"}");
        IGGTSHybrid.sharedInstance().setRepayment(new GameBilling(Collections.singletonList(gems)));

        LogUtils.init();
        LogUtils.logFlow(LogUtils.FOLW_INIT_IGGSDK, "example");
        // get(0) throws if logFlow wrote no _Flow_ line.
        System.out.println("LogUtils.logFlow -> logcat _Flow_: " + ShadowLog.getLogsForTag("_Flow_").get(0).msg);
        System.out.println("IGGURLEncoder.encode(\"a b+c/é\") -> " + IGGURLEncoder.encode("a b+c/é"));
        System.out.println("VersionUtil.getIGGSDKVersion() -> " + VersionUtil.getIGGSDKVersion()
                + ", (context) -> " + VersionUtil.getIGGSDKVersion(activity));
        NotchManager.CheckNotch(activity);
        // The size and IsOK are read only after CheckNotch has run, in the same order as
        // NotchManagerTest.
        System.out.println("NotchManager.CheckNotch -> size " + NotchManager.GetNotchSize() + ", ok " + NotchManager.IsOK());

        // Each of the next three calls is expected to start an activity on the game's activity.
        // started prints each one's intent as a URI.
        IGGPassportHelper.enterWeb(1, 1, "1001", "secret", false, "0.1.0", "udid", "uiid", "agent");
        System.out.println("IGGPassportHelper.enterWeb -> started " + started(activity));
        IGGPassportHelper.enterNativeApp(2, 1, "1001", "secret", false, "0.1.0");
        System.out.println("IGGPassportHelper.enterNativeApp -> started " + started(activity));
        new DistributorAppStore("Play", "com.android.vending", "https://store.example.com/app").openStore();
        System.out.println("DistributorAppStore.openStore -> started " + started(activity));

        System.out.println("IGGDeviceIdCreater.create(false) -> " + new IGGDeviceIdCreater().create(false));
        IGGPaymentClientSkuDetails details = new IGGPaymentClientSkuDetails("inapp", gems);
        System.out.println("IGGPaymentClientSkuDetails -> " + details.getSku() + " " + details.getPrice()
                + " " + details.getPriceCurrencyCode());

        // As in TSHybridPanelTest, the panel is built from the intent that showPanel started. The
        // loaded URL then shows the page with its game id and token.
        TSHybridWebViewController.showPanel(activity);
        Intent panelIntent = shadowOf(activity).getNextStartedActivity();
        Activity panel = Robolectric.buildActivity(TSHybridWebViewController.class, panelIntent).setup().get();
        WebView web = panel.findViewById(R.id.wv_tsh);
        System.out.println("TSHybridWebViewController.showPanel -> loaded " + shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Takes the next started intent off Robolectric's record. If nothing was started it is null,
     * and toUri then throws.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().toUri(0);
    }
}
