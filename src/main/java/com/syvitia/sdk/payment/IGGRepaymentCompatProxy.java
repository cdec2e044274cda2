package com.syvitia.sdk.payment;

import com.syvitia.sdk.account.ssotoken.IGGSSOTokenCompatProxy;

/**
 * What a repayment asks of the panel: the game id and a web SSO token.
 */
public interface IGGRepaymentCompatProxy extends IGGSSOTokenCompatProxy {
    String getGameId();
}
