/*
 * Appends a TSHybrid/<version> token to the WebView's default user agent string for this context.
 */
package com.syvitia.tsh.util

import android.content.Context
import android.webkit.WebSettings

object UserAgentBuilder {
    fun build(context: Context, versionName: String): String =
        WebSettings.getDefaultUserAgent(context) + " TSHybrid/" + versionName
}
