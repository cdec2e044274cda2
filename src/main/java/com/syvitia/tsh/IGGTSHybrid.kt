package com.syvitia.tsh

import com.syvitia.sdk.payment.IIGGRepayment
import com.syvitia.util.VersionUtil

class IGGTSHybrid {
    val versionName: String = VersionUtil.getIGGSDKVersion()

    /**
     * The game's billing; null until the game hands it in.
     */
    var repayment: IIGGRepayment? = null

    companion object {
        private val instance = IGGTSHybrid()

        @JvmStatic
        fun sharedInstance(): IGGTSHybrid = instance
    }
}
