package com.syvitia.sdk.account.ssotoken;

import com.syvitia.sdk.error.IGGException;

/**
 * What the game's sign-in service gives the SDK's web pages: a web SSO token.
 */
public interface IGGSSOTokenCompatProxy {
    void getSSOTokenForWeb(IGGGetWebSSOTokenListener listener);

    interface IGGGetWebSSOTokenListener {
        void onComplete(IGGException exception, String webSSOToken);
    }
}
