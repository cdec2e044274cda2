/*
 * Robolectric tests for IGGPassportHelper. Each test first makes a plain Activity current through
 * UnityPlayer.currentActivity and calls the helper. It then takes the started-for-result intent
 * from that activity's shadow. For the web path, it builds IGGPassportWebViewActivity from that
 * intent and drives its WebViewClient directly with result URLs, load errors and back actions. It
 * checks the result code and extras set before the activity finishes.
 */
package com.syvitia.sdk.account.iggpassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitia.sdk.IGGURLHelper;
import com.syvitia.sdk.R;
import com.syvitia.sdk.account.iggpassport.bean.IGGPassportScenario;
import com.syvitia.sdk.account.iggpassport.view.IGGPassportWebViewActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class IGGPassportHelperTest {

    /**
     * The scenario codes in the form the helper takes them, 1 and 2.
     */
    private static final int LOGIN = IGGPassportScenario.IGGPassportScenarioLogin.getScenario();
    private static final int BINDING = IGGPassportScenario.IGGPassportScenarioBinding.getScenario();
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Started intents are read from game's shadow, so game is made the current Unity activity
        // before every test.
        UnityPlayer.currentActivity = game;
    }

    @Test
    public void enterNativeAppStartsTheAssistantForResult() {
        // The arguments are request code 7, login, game id 1001, a key, the auditing flag true and
        // a version. The checks below show the flag arriving as for_audting=1.
        IGGPassportHelper.enterNativeApp(7, LOGIN, "1001", "key", true, "0.1.0");
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Uri uri = started.intent.getData();
        // Scheme, host and path are joined so the deep link is compared without its query.
        assertEquals("igg://igggameassistant/auth", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        assertEquals("1001", uri.getQueryParameter("gameid"));
        assertEquals("1", uri.getQueryParameter("for_audting"));
    }

    private IGGPassportWebViewActivity enterWeb(int scenario) {
        // Request code 9 with fixed udid, uiid and user agent values, so the checks below can find
        // udid-1 and agent/1 in the loaded page's headers and settings.
        IGGPassportHelper.enterWeb(9, scenario, "1001", "secret", true, "0.1.0", "udid-1", "uiid-1", "agent/1");
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        // setup() runs the new activity through its lifecycle, and the first page load shows up in
        // its WebView's shadow.
        return Robolectric.buildActivity(IGGPassportWebViewActivity.class, started.intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.wv_auth_content);
    }

    private static WebViewClient client(Activity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    @Test
    public void signInLoadsSignedPageAndResultFinishesWithToken() {
        IGGPassportWebViewActivity activity = enterWeb(LOGIN);
        ShadowWebView web = shadowOf(webView(activity));
        String url = web.getLastLoadedUrl();
        assertTrue(url.startsWith(IGGURLHelper.getIGGPassportHost()));
        Uri uri = Uri.parse(url);
        assertEquals("sign_in", uri.getQueryParameter("action"));
        // The time zone comes from the JVM default, so the test compares against that same source.
        assertEquals(TimeZone.getDefault().getID(), uri.getQueryParameter("timezone"));
        assertEquals("1", uri.getQueryParameter("for_audting"));
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        // The assertions expect lower-case header names in the map given with the last loadUrl.
        assertEquals("1001", headers.get("x-igg-gameid"));
        assertEquals("udid-1", headers.get("x-igg-udid"));
        // Only the length is checked because the signature covers the current second. 64 hex
        // digits match a 32-byte HMAC-SHA256.
        assertEquals(64, headers.get("x-igg-signature").length());
        assertEquals("agent/1", webView(activity).getSettings().getUserAgentString());

        // Called on the client directly, as a redirect to the result URL would be. code=0 gives
        // result code 16897, with 0 in KEY_EXCEPTION_CODE and the token in IGG_PASSPORT_TOKEN.
        client(activity).shouldOverrideUrlLoading(webView(activity),
                IGGURLHelper.getIGGPassportResultURL() + "?code=0&msg=ok&token=tok-1");
        assertTrue(activity.isFinishing());
        assertEquals(16897, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("0", result.getStringExtra("KEY_EXCEPTION_CODE"));
        assertEquals("tok-1", result.getStringExtra("IGG_PASSPORT_TOKEN"));
    }

    /**
     * A minimal WebResourceRequest that reports a main-frame GET of the given URL with no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * A WebResourceError with a fixed code and text. The test checks only the activity's result,
     * not these values.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        };
    }

    @Test
    public void resultCodesBindingBackAndLoadErrors() {
        // A non-zero code in the result URL gives result code 16898 and passes the code on
        // unchanged as KEY_EXCEPTION_CODE.
        IGGPassportWebViewActivity failed = enterWeb(LOGIN);
        client(failed).shouldOverrideUrlLoading(webView(failed),
                IGGURLHelper.getIGGPassportResultURL() + "?code=114102&msg=no&token=");
        assertEquals(16898, shadowOf(failed).getResultCode());
        assertEquals("114102", shadowOf(failed).getResultIntent().getStringExtra("KEY_EXCEPTION_CODE"));

        IGGPassportWebViewActivity binding = enterWeb(BINDING);
        Uri bindUrl = Uri.parse(shadowOf(webView(binding)).getLastLoadedUrl());
        // The binding scenario loads the same page with action=bind instead of sign_in.
        assertEquals("bind", bindUrl.getQueryParameter("action"));

        // The back key and a click on rl_back both end the page with result code 16899, in the
        // binding and login scenarios alike.
        binding.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(16899, shadowOf(binding).getResultCode());
        IGGPassportWebViewActivity back = enterWeb(LOGIN);
        back.findViewById(R.id.rl_back).performClick();
        assertTrue(back.isFinishing());
        assertEquals(16899, shadowOf(back).getResultCode());

        IGGPassportWebViewActivity errors = enterWeb(LOGIN);
        // An error for a URL other than the loaded page, such as an image, leaves the activity
        // running.
        client(errors).onReceivedError(webView(errors), request("https://cdn.example.com/a.png"), error());
        assertFalse(errors.isFinishing());
        // An error for the last loaded URL finishes the activity with result code 16898 and 114107
        // in KEY_EXCEPTION_CODE.
        client(errors).onReceivedError(webView(errors), request(shadowOf(webView(errors)).getLastLoadedUrl()), error());
        assertTrue(errors.isFinishing());
        assertEquals(16898, shadowOf(errors).getResultCode());
        assertEquals("114107", shadowOf(errors).getResultIntent().getStringExtra("KEY_EXCEPTION_CODE"));
    }
}
