/*
 * Builds the three panel URLs through one private function. Each page name is appended to HOST and
 * gets game_id, token and lang query parameters, each passed through IGGURLEncoder.
 */
package com.syvitia.tsh.util

import android.content.Context
import com.syvitia.util.IGGURLEncoder

/**
 * The ticket server's pages, with the game id, the web SSO token and the device's language.
 */
object UrlBuilder {
    private const val HOST = "https://tickets.syvitia.com/hybrid"

    fun ticketUrl(context: Context, gameId: String?, token: String?) = build(context, "tickets", gameId, token)

    fun listUrl(context: Context, gameId: String?, token: String?) = build(context, "tickets/list", gameId, token)

    fun repaymentUrl(context: Context, gameId: String?, token: String?) = build(context, "repayment", gameId, token)

    private fun build(context: Context, page: String, gameId: String?, token: String?): String {
        // Configuration.locales needs API 24. Index 0 is the user's top language, written as a BCP
        // 47 tag such as en-US.
        val language = context.resources.configuration.locales[0].toLanguageTag()
        // A null game id or token becomes an empty parameter rather than the text null.
        return "$HOST/$page?game_id=${IGGURLEncoder.encode(gameId ?: "")}" +
                "&token=${IGGURLEncoder.encode(token ?: "")}&lang=${IGGURLEncoder.encode(language)}"
    }
}
