/*
 * Hosts a web ticket screen inside an Activity. Subclasses supply their views through the find
 * methods, and init() stores them, configures the WebView and loads the first page. The page type
 * comes from intent extras and is kept in viewType, which onNewIntent and the reload button reuse.
 * loadPage first asks the compact proxy for a web SSO token, and only in that callback builds the
 * URL and loads it with an extra header. The WebViewClient saves cookies after each finished page
 * and switches to the error layout on main-frame failures, while the WebChromeClient drives the
 * progress bar. Until init() runs, every view field is null and the safe calls on them do nothing.
 */
package com.syvitia.tsh.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.syvitia.sdk.account.ssotoken.IGGSSOTokenCompatProxy
import com.syvitia.sdk.error.IGGException
import com.syvitia.tsh.IGGTSHybrid
import com.syvitia.tsh.compact.TSHCompactProxyManager
import com.syvitia.tsh.util.CookieStore
import com.syvitia.tsh.util.SecureWindowHelper
import com.syvitia.tsh.util.UrlBuilder
import com.syvitia.tsh.util.UserAgentBuilder

abstract class BaseWebViewController: Activity(), View.OnClickListener {

    /**
     * Decides which UrlBuilder method loadPage calls.
     */
    enum class TYPE {
        TICKETS,
        LIST,
        REPAYMENT
    }

    companion object {
        /**
         * Readable from anywhere, but it can only be assigned inside this class.
         */
        var TAG: String = "BaseWebViewController"
            private set
    }

    protected var webView: WebView? = null
    protected var progressBar: ProgressBar? = null
    protected var errorLayout: RelativeLayout? = null
    protected var reloadButton: Button? = null
    protected var backView: View? = null
    protected var loadingView: View? = null
    /**
     * Holds the type from the latest parseIntent call. It stays null until init() reaches
     * parseIntent.
     */
    private var viewType: BaseWebViewController.TYPE? = null

    abstract fun findWebView(): WebView

    abstract fun findProgressBar(): ProgressBar

    abstract fun findErrorLayout(): RelativeLayout

    abstract fun findReloadButton(): Button

    abstract  fun findBackView(): View

    abstract fun findLoadingView(): View

    abstract fun clearCache()

    fun init() {
        webView = findWebView()
        progressBar = findProgressBar()
        errorLayout = findErrorLayout()
        reloadButton = findReloadButton()
        reloadButton?.setOnClickListener(this)
        backView = findBackView()
        backView?.setOnClickListener(this)
        loadingView = findLoadingView()

        // Returning here skips the window setup, the WebView settings and the first load, but the
        // click listeners set above stay attached.
        if (webView == null) {
            return;
        }

        SecureWindowHelper.secure(this)
        val settings = webView!!.settings
        settings.javaScriptEnabled = true
        // mixedContentMode exists only from API 21. On older versions this setting keeps its
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        settings.savePassword = false
        settings.saveFormData = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.userAgentString = UserAgentBuilder.build(this, IGGTSHybrid.sharedInstance().versionName)

        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view : WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The cookies for the finished URL are stored under the single key from
                // CookieStore.cookieKey(), whichever page just finished.
                val cookieStr = CookieManager.getInstance().getCookie(url)
                if (cookieStr != null) {
                    CookieStore.save(applicationContext, CookieStore.cookieKey(), cookieStr)
                    Log.i(TAG, "cookie saved")
                } else {
                    Log.w(TAG, "cookie is null,please check it.")
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // A failed page is blanked so it is not left behind the error layout; a failed
                // subresource leaves the page as it is. Reload calls loadPage with the stored
                // viewType.
                if (request.isForMainFrame) {
                    view.loadUrl("about:blank")
                    showErrorView()
                }
            }
        })

        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar is hidden. Any other value shows it again if it was hidden and
                // sets its progress, so 40 leaves a visible bar at 40.
                if (newProgress == 100) {
                    if (progressBar != null) {
                        progressBar?.visibility = View.GONE
                    }
                } else {
                    if (progressBar != null && progressBar?.visibility == View.GONE) {
                        progressBar?.visibility = View.VISIBLE
                    }
                    progressBar?.setProgress(newProgress)
                }
                super.onProgressChanged(view, newProgress)
            }
        })
        viewType = parseIntent(true, intent)
        loadPage(viewType)
    }

    /**
     * openView only appears in the log lines. The tickets-list extra is checked first, so if both
     * extras are non-empty the result is LIST. With no intent or no extras the result is TICKETS.
     */
    private fun parseIntent(openView: Boolean, intent: Intent?): BaseWebViewController.TYPE {
        val value = intent?.getStringExtra(TSHybridWebViewController.ticketsListExtra)
        Log.d(TAG, "parseIntent openView:$openView value:$value")
        if (!TextUtils.isEmpty(value)) {
            return BaseWebViewController.TYPE.LIST
        }
        val repayment = intent?.getStringExtra(TSHybridWebViewController.repaymentExtra)
        Log.d(TAG, "parseIntent openView:$openView value:$repayment")
        if (!TextUtils.isEmpty(repayment)) {
            return BaseWebViewController.TYPE.REPAYMENT
        }
        return BaseWebViewController.TYPE.TICKETS
    }

    /**
     * Every call sends the same single extra header. If tshCompactProxy is null, the loading view
     * is made visible and no token request or page load follows.
     */
    public fun loadPage(type: BaseWebViewController.TYPE?) {
        val additionalHttpheaders = HashMap<String, String>()
        additionalHttpheaders.put("X-IGG-TICKET-HYBRID", "1")
        val mTSHCompactProxy = TSHCompactProxyManager.sharedInstance().tshCompactProxy
        val gameId = mTSHCompactProxy?.gameId
        loadingView?.visibility = View.VISIBLE
        // The page is loaded once the web SSO token has been fetched
        TSHCompactProxyManager.sharedInstance().tshCompactProxy?.getSSOTokenForWeb(object : IGGSSOTokenCompatProxy.IGGGetWebSSOTokenListener {
            override fun onComplete(exception: IGGException, webSSOToken: String?) {
                loadingView?.visibility = View.GONE
                // An error is only logged. The URL is still built with whatever webSSOToken came
                // back, which may be null.
                if (exception.isOccurred()) {
                    Log.e(TAG, "get web sso token error." + exception.baseErrorCode)
                }
                // The else branch covers both REPAYMENT and a null type.
                var url = when (type) {
                    BaseWebViewController.TYPE.TICKETS ->
                        UrlBuilder.ticketUrl(this@BaseWebViewController, gameId, webSSOToken)
                    BaseWebViewController.TYPE.LIST ->
                        UrlBuilder.listUrl(this@BaseWebViewController, gameId, webSSOToken)
                    else ->
                        UrlBuilder.repaymentUrl(this@BaseWebViewController, gameId, webSSOToken)
                }
                Log.d(TAG, "web url:$url")
                showWebView()
                webView?.loadUrl(url, additionalHttpheaders)
            }
        })
    }

    fun showWebView() {
        webView?.setVisibility(View.VISIBLE)
        errorLayout?.setVisibility(View.GONE)
    }

    fun showErrorView() {
        webView?.setVisibility(View.GONE)
        errorLayout?.setVisibility(View.VISIBLE)
    }

    fun addJavascriptHandler(handler: JavascriptHandler) {
        // The handler is registered only above API 17; on API 17 and lower it is skipped. The
        // JavaScript-side object name comes from handler.methodName().
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView?.addJavascriptInterface(handler, handler.methodName())
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces viewType, so later reloads use the type from this intent.
        viewType = parseIntent(false, intent)
        loadPage(viewType)
    }

    override fun onClick(v: View?) {
        // Back clears the subclass cache before finishing. Reload reuses the type parsed in
        // init() or the latest onNewIntent().
        if (v == backView) {
            clearCache()
            finish()
        }
        if (v == reloadButton) {
            loadPage(viewType)
        }
    }
}
