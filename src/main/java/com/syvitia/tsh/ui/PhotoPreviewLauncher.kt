/*
 * Wraps each given path in a PhotoModel as its originalPath, puts the list into a Bundle under
 * "photos" as a Serializable, and starts PhotoPreviewActivity with those extras.
 */
package com.syvitia.tsh.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ts.photoselector.model.PhotoModel
import com.ts.photoselector.ui.PhotoPreviewActivity

class PhotoPreviewLauncher {
    companion object {

        fun startPreview(activity:Activity, previewPhotos: ArrayList<String>) {
            val data = Bundle()
            val photos = ArrayList<PhotoModel>()
            // Order is kept, so the preview shows paths in list order; an empty list still starts
            // the activity with an empty list.
            for (path in previewPhotos) {
                val photoModel = PhotoModel()
                photoModel.originalPath = path
                photos.add(photoModel)
            }
            data.putSerializable("photos", photos)
            val intent = Intent()
            intent.setClass(activity, PhotoPreviewActivity::class.java)
            intent.putExtras(data)
            activity.startActivity(intent)
        }
    }
}
