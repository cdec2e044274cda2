package com.syvitia.tsh.util

import android.app.Activity
import android.view.WindowManager

object SecureWindowHelper {
    /**
     * Keeps the panel out of screenshots and the recent-apps preview.
     */
    fun secure(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
