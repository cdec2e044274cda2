/*
 * Replacement for the photo-picker library's preview (outside code that no registry serves): shows
 * the images of its "photos" extra, an ArrayList<PhotoModel>, one under another.
 */
package com.ts.photoselector.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ts.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout images = new LinearLayout(this);
        images.setOrientation(LinearLayout.VERTICAL);
        ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) getIntent().getSerializableExtra("photos");
        for (PhotoModel photo : photos) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageURI(Uri.fromFile(new File(photo.getOriginalPath())));
            images.addView(image);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(images);
        setContentView(scroll);
    }
}
