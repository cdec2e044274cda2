/*
 * Full-screen activity using the activity_tsh layout. After the base init() it builds a
 * TSHybridJavaScriptHandler, gives the shared repayment object a compat proxy and that handler,
 * exposes the handler to the page, and registers for the notification event. The static openPanel
 * keeps the latest created instance so closePanel() can finish it from anywhere.
 */
package com.syvitia.tsh.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.syvitia.sdk.payment.IIGGRepayment
import com.syvitia.sdk.payment.bean.IGGRepaymentItem
import com.syvitia.tsh.IGGTSHybrid
import com.syvitia.tsh.R
import com.syvitia.tsh.data.PanelStateHolder
import com.syvitia.tsh.util.EventCenter

/**
 * 联系客服
 */
class TSHybridWebViewController : BaseWebViewController(), EventCenter.Listener, RepaymentBridge {
    private var jsHandler: TSHybridJavaScriptHandler? = null
    private var repayment: IIGGRepayment? = null

    companion object {
        /**
         * Holds the latest instance from onCreate; a newer one replaces it, and onDestroy clears
         * it only when it still points at the instance being destroyed.
         */
        private var openPanel: TSHybridWebViewController? = null

        @JvmStatic
        public fun showPanel(activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, TSHybridWebViewController::class.java)
            activity.startActivity(intent)
        }

        @JvmStatic
        public fun closePanel() {
            openPanel?.finish()
        }

        public const val ticketsListExtra = "SHOW_TICKETS_LIST"
        public const val repaymentExtra = "SHOW_REPAYMENT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openPanel = this
        // Android requires window features to be requested before setContentView; requesting them
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_tsh)
        // init() must follow setContentView, since the find methods use findViewById.
        init()
        // webView!! throws if init() returned early; the compat proxy is set before initialize,
        // which receives jsHandler.
        jsHandler = TSHybridJavaScriptHandler(this, webView!!, this)
        repayment = IGGTSHybrid.sharedInstance().repayment
        repayment?.setRepaymentCompatProxy(TSHybridRepaymentCompatProxy())
        repayment?.initialize(this, jsHandler!!)
        addJavascriptHandler(jsHandler!!)
        // The same key is unregistered in onDestroy; onEvent runs when this event fires.
        EventCenter.register("ACTION_TSH_NOTIFICATION", this)
    }

    override fun findWebView() : WebView {
        return findViewById(R.id.wv_tsh) as WebView
    }

    override fun findProgressBar(): ProgressBar {
        return findViewById(R.id.pb_web_content_load_progress) as ProgressBar
    }

    override fun findErrorLayout(): RelativeLayout {
        return findViewById(R.id.rl_load_error) as RelativeLayout
    }

    override fun findReloadButton(): Button {
        return findViewById(R.id.bt_reload) as Button
    }

    override fun findBackView(): View {
        return findViewById(R.id.rl_back)
    }

    override fun findLoadingView(): View{
        return findViewById(R.id.rl_loading)
    }

    override fun clearCache() {
        // Runs when the back view is tapped, before the activity finishes.
        PanelStateHolder.messages().clear()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both the handler and the repayment object whatever the requestCode,
        // so each receiver must match its own code, such as 10001 from PhotoSelectorLauncher.
        jsHandler?.onActivityResult(requestCode, resultCode, data)
        repayment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        jsHandler?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onEvent() {
        Log.d(BaseWebViewController.TAG, "onReceive Event");
        // Posted to the UI thread because WebView calls must run there, and onEvent makes no
        // assumption about its calling thread.
        runOnUiThread(Runnable {
            webView?.loadUrl("javascript:confirmNewReply()")
        })
    }

    override fun repay(productId: String, num: String, webview: WebView) {
        Log.d(BaseWebViewController.TAG, "onRepay")
        val item = IGGRepaymentItem()
        // Only the product id is set on the repayment item.
        item.id = productId
        repayment?.repay(item)
    }

    override fun queryProducts(webview: WebView) {
        Log.d(BaseWebViewController.TAG, "onQueryProducts")
        // Results are delivered to jsHandler; the !! throws if onCreate has not created it.
        repayment?.queryProducts(jsHandler!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenter.unRegister("ACTION_TSH_NOTIFICATION")
        if (openPanel == this) openPanel = null
        repayment?.destroy()
    }
}
