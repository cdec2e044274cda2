/*
 * Shows a web page for passport sign-in or account binding in a WebView and reports the outcome to
 * the calling activity as its result. The static starters put the scenario, the auditing flag and
 * the request identity into intent extras. onCreate reads those extras, configures the WebView,
 * builds the auth URL and loads it with headers from IGGPassportDefaultCommonHeadsBuilder. The
 * page ends the flow by navigating to the result URL, whose query is parsed into a result. Errors
 * on the login page, the closePanel bridge call, the back button and the back key also set a
 * result, always through the private setResult helper.
 */
package com.syvitia.sdk.account.iggpassport.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.syvitia.sdk.IGGURLHelper;
import com.syvitia.sdk.R;
import com.syvitia.sdk.account.iggpassport.bean.IGGPassportScenario;
import com.syvitia.sdk.service.request.IGGServiceCallCommonHeadsBuilder;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class IGGPassportWebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Integer forms of the auditing flag, formatted into the login URL as 1 or 0.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    /**
     * Parameter names read from the result URL's query; SUCCESS_CODE is the only code value that
     * selects the success result.
     */
    public static final String QUERY_CODE = "code";
    public static final String QUERY_MSG = "msg";
    public static final String QUERY_TOKEN = "token";
    public static final String SUCCESS_CODE = "0";

    /**
     * Intent extra keys shared by the starters and onCreate, so both sides must use these same
     * constants.
     */
    private static final String SCENARIO_KEY = "requestCode";
    private static final String FOR_AUDTING_KEY = "isForAudting";
    private static final String GAMEID_KEY = "game_id";
    private static final String SECRETKEY_KEY = "secret_key";
    private static final String VERSION_KEY = "version";
    private static final String UDID_KEY = "udid";
    private static final String UIID_KEY = "uiid";
    private static final String USERAGENT_KEY = "useragent";

    private static final String TAG = "IGGPassportWebView";

    private RelativeLayout rlBack;
    private WebView wvContent;
    private ProgressBar progressBar;
    /**
     * Copied from the launching intent in onCreate; the string fields stay null when the shorter
     * starter was used.
     */
    private int scenario;
    private boolean isForAudting = false;
    private String gameId;
    private String secretKey;
    private String version;
    private String udid;
    private String uiid;
    private String userAgent;

    /**
     * Sends only the scenario and auditing flag, so onCreate reads null for the header fields and
     * the user agent.
     */
    public static void startActivityForResult(final Activity activity, final int requestCode, final int scenario, final boolean forAudting){
        Intent intent = new Intent(activity, IGGPassportWebViewActivity.class);
        intent.putExtra(SCENARIO_KEY, scenario);
        intent.putExtra(FOR_AUDTING_KEY, forAudting);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * sdkVersion is stored under VERSION_KEY and becomes the version handed to the header builder.
     */
    public static void startActivityForResult(final Activity activity,
                                              final int requestCode,
                                              final int scenario,
                                              final String gameId,
                                              final String secretKey,
                                              final boolean forAudting,
                                              final String sdkVersion,
                                              final String udid,
                                              final String uiid,
                                              final String userAgent){

        Intent intent = new Intent(activity, IGGPassportWebViewActivity.class);
        intent.putExtra(SCENARIO_KEY, scenario);
        intent.putExtra(FOR_AUDTING_KEY, forAudting);

        intent.putExtra(GAMEID_KEY, gameId);
        intent.putExtra(SECRETKEY_KEY, secretKey);
        intent.putExtra(VERSION_KEY, sdkVersion);
        intent.putExtra(UDID_KEY, udid);
        intent.putExtra(UIID_KEY, uiid);
        intent.putExtra(USERAGENT_KEY, userAgent);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_igg_passport_webview);
        rlBack = findViewById(R.id.rl_back);
        wvContent = findViewById(R.id.wv_auth_content);
        progressBar = findViewById(R.id.pb_web_content_load_progress);
        rlBack.setOnClickListener(this);

        // A launch without a scenario extra falls back to the login scenario.
        scenario = getIntent().getIntExtra(SCENARIO_KEY, IGGPassportScenario.IGGPassportScenarioLogin.getScenario());
        isForAudting = getIntent().getBooleanExtra(FOR_AUDTING_KEY, false);

        gameId = getIntent().getStringExtra(GAMEID_KEY);
        secretKey = getIntent().getStringExtra(SECRETKEY_KEY);
        version = getIntent().getStringExtra(VERSION_KEY);
        udid = getIntent().getStringExtra(UDID_KEY);
        uiid = getIntent().getStringExtra(UIID_KEY);
        userAgent = getIntent().getStringExtra(USERAGENT_KEY);

        WebSettings settings = wvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 不启用网页密码保存
        settings.setSavePassword(false);
        // 不启用表单数据保存
        settings.setSaveFormData(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUserAgentString(userAgent);

        // The bridge is registered only above API 17, where the page can call only methods marked
        // @JavascriptInterface, such as closePanel.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 添加供Javascript调用的Java对象
            wvContent.addJavascriptInterface(this, "IGGAccountBridge");
        }
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it and moves it to that
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // The detailed code and description are logged only on M and later; older versions
                // log toString instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(TAG, "onReceivedError:" + error.getErrorCode() + " " + error.getDescription());
                } else {
                    Log.e(TAG, "onReceivedError:" + error.toString());
                }

                // onRequestError decides whether this failure ends the activity.
                onRequestError(request);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(TAG, "onReceivedHttpError:" + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
                } else {
                    Log.e(TAG, "onReceivedHttpError:" + errorResponse.toString());
                }

                // HTTP error statuses go through the same filter as network errors.
                onRequestError(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the query may carry the passport token, so it stays out of the log
                int queryStart = url.indexOf('?');
                Log.d(TAG, queryStart < 0 ? url : url.substring(0, queryStart));
                // The match is a substring test, so any URL containing the result URL is parsed.
                // For example, "code=0&msg=ok&token=abc" yields code "0", so result 16897 is set
                // with token "abc"; any other code gives 16898.
                if (url.contains(IGGURLHelper.getIGGPassportResultURL())) {
                    URI uri = URI.create(url);
                    String query = uri.getRawQuery();
                    if (query != null) {
                        String[] split = query.split("&");
                        try {
                            String code = "";
                            String msg = "";
                            String token = "";
                            for (String kv : split){
                                // A pair without "=" makes loc -1, so substring throws and the
                                // catch sets 16898 with "114101". Unknown keys are skipped, and
                                // for a repeated key the last value wins.
                                int loc = kv.indexOf("=");
                                String key = kv.substring(0, loc);
                                // Only the value is percent-decoded; the key is compared exactly
                                // as it appears in the raw query.
                                String value = Uri.decode(kv.substring(loc + 1));
                                if (QUERY_CODE.equals(key)){
                                    code = value;
                                } else if (QUERY_MSG.equals(key)){
                                    msg = value;
                                } else if (QUERY_TOKEN.equals(key)) {
                                    token = value;
                                }
                            }

                            if(SUCCESS_CODE.equals(code)) {
                                setResult(16897, code, msg, token);
                            }else {
                                setResult(16898, code, msg, token);
                            }

                        }catch (Exception e){
                            Log.e(TAG, "", e);
                            setResult(16898, "114101", "", "");
                        }
                    }
                    // The activity finishes even when the result URL has no query, and in that
                    // case no result is set here.
                    finish();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // For an unknown scenario this unformatted default URL is loaded as is. Login formats the
        // auditing template with "sign_in", the zone id and 1 or 0; binding formats the default
        // template with "bind" and the zone id.
        String authURL = IGGURLHelper.getIGGPassportAuthURL();
        String timeZoneId = TimeZone.getDefault().getID();
        if (IGGPassportScenario.IGGPassportScenarioLogin.getScenario() == scenario){
            authURL = String.format(IGGURLHelper.getIGGPassportAuthURLWtihAudting(), "sign_in", timeZoneId, isForAudting ? IGGPassportWebViewActivity.TRUE : IGGPassportWebViewActivity.FALSE);
        }else if (IGGPassportScenario.IGGPassportScenarioBinding.getScenario() == scenario){
            authURL = String.format(authURL, "bind", timeZoneId);
        } else {
            Log.e(TAG, "unknown scenario:" + scenario);
        }

        IGGServiceCallCommonHeadsBuilder headsBuilder = new IGGPassportDefaultCommonHeadsBuilder(gameId, secretKey, version, udid, uiid);

        // Headers are built from the URL with the passport host removed and an empty parameter
        // map, then copied into a mutable map.
        Map<String, String> headers = new HashMap<>(headsBuilder.build(authURL.replace(IGGURLHelper.getIGGPassportHost(), ""), new HashMap<>()));
        Map<String, String> loadUrlHeaders = new HashMap<>(headers.size());
        // Keys are lowercased with Locale.US so the device locale cannot change the letters. If
        // two keys differ only in case, the one iterated later overwrites the other.
        for (String key : headers.keySet()) {
            loadUrlHeaders.put(key.toLowerCase(Locale.US), headers.get(key));
        }
        wvContent.loadUrl(authURL, loadUrlHeaders);
    }

    /**
     * jslink inject
     */
    @JavascriptInterface
    public void closePanel(){
        // 强制关闭面板
        setResult(16899, "", "", "");
        finish();
    }

    /**
     * Ends the activity with 16898 and "114107" unless the error is filtered out as ignorable.
     */
    private void onRequestError(WebResourceRequest request){
        if(isIgnoreReceivedErrorByRequest(request)){
            return;
        }
        setResult(16898, "114107", "", "");
        finish();
    }

    /**
     * 忽略某些特殊的错误
     * @param request 请求
     * @return true 忽略
     */
    private boolean isIgnoreReceivedErrorByRequest(WebResourceRequest request){
        // Before Lollipop every error is ignored. Later, only failures of a request whose URL
        // contains "embed/login/index" count, so errors on other resources leave the page open.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || TextUtils.isEmpty(request.getUrl().toString())
                || !request.getUrl().toString().contains("embed/login/index");
    }

    /**
     * Overloads Activity.setResult and puts the exception code and token into the result intent
     * under fixed extra keys.
     */
    private void setResult(int resultCode, String exceptionCode, String msg, String token){
        Intent intent = new Intent();
        intent.putExtra("KEY_EXCEPTION_CODE", exceptionCode);
        intent.putExtra("IGG_PASSPORT_TOKEN", token);
        setResult(resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back container is handled, because the activity listens for clicks on that view
        // alone.
        if(v.getId() != R.id.rl_back){
            return;
        }
        setResult(16899, "", "", "");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This only sets the cancel-style result. Closing is left to the default key handling in
        // super, so the result is in place before the activity goes away.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
            setResult(16899, "", "", "");
        }
        return super.onKeyDown(keyCode, event);
    }
}
