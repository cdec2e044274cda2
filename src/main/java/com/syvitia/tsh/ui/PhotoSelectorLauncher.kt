/*
 * Opens PhotoSelectorActivity for a result, using caller-supplied extras; the result returns to
 * the caller's onActivityResult with photoSelectorRequestCode, which starts at 10001.
 */
package com.syvitia.tsh.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ts.photoselector.ui.PhotoSelectorActivity

class PhotoSelectorLauncher {
    companion object {
        var photoSelectorRequestCode = 10001
            private set

        fun startPhotoSelector(activity: Activity, data: Bundle) {
            val intent = Intent()
            intent.setClass(activity, PhotoSelectorActivity::class.java)
            intent.putExtras(data)
            activity.startActivityForResult(intent, photoSelectorRequestCode)
        }
    }
}
