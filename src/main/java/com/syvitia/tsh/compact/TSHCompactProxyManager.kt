package com.syvitia.tsh.compact

class TSHCompactProxyManager {
    /**
     * Set by the game before it opens the panel.
     */
    var tshCompactProxy: TSHCompactProxy? = null

    companion object {
        private val instance = TSHCompactProxyManager()

        @JvmStatic
        fun sharedInstance(): TSHCompactProxyManager = instance
    }
}
