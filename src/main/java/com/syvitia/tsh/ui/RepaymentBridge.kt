/*
 * Repayment actions that TSHybridWebViewController implements for product queries and purchases.
 */
package com.syvitia.tsh.ui

import android.webkit.WebView

interface RepaymentBridge {
    fun repay(productId: String, num: String, webview: WebView)
    fun queryProducts(webview: WebView)
}
