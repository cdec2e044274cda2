package com.syvitia.tsh.compact

import com.syvitia.sdk.account.ssotoken.IGGSSOTokenCompatProxy

/**
 * What the game hands the panel: its game id and, from IGGSSOTokenCompatProxy, a web SSO token.
 */
interface TSHCompactProxy : IGGSSOTokenCompatProxy {
    val gameId: String?
}
