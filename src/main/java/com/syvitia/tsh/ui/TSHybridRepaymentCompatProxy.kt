package com.syvitia.tsh.ui

import com.syvitia.sdk.account.ssotoken.IGGSSOTokenCompatProxy
import com.syvitia.sdk.payment.IGGRepaymentCompatProxy
import com.syvitia.tsh.compact.TSHCompactProxyManager

/**
 * Answers the repayment from the proxy that the game handed to TSHCompactProxyManager.
 */
class TSHybridRepaymentCompatProxy : IGGRepaymentCompatProxy {
    override fun getGameId(): String? = TSHCompactProxyManager.sharedInstance().tshCompactProxy?.gameId

    override fun getSSOTokenForWeb(listener: IGGSSOTokenCompatProxy.IGGGetWebSSOTokenListener) {
        TSHCompactProxyManager.sharedInstance().tshCompactProxy?.getSSOTokenForWeb(listener)
    }
}
