/*
 * Builds one full-width ImageView per path in the "imagePaths" extra and stacks them in a
 * LinearLayout in list order. The toolbar title and layout come from the base screen through
 * getTitleText and getLayoutResId.
 */
package com.application.zomato.bake.prototype.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.restwla.app.R;

import java.util.ArrayList;

/**
 * Shows the photos picked in MultiImagePickerActivity, which passes their paths as "imagePaths"
 * (and the same photos as "selectedPhotos").
 */
public class FilterPhotosActivity extends ZBaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty list leaves the container with no images.
        ArrayList<String> imagePaths = getIntent().getStringArrayListExtra("imagePaths");
        LinearLayout container = (LinearLayout) findViewById(R.id.filter_photos_container);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes at a quarter of the width and height. A 4000x3000 photo
        // becomes 1000x750, about one sixteenth of the pixels in memory.
        options.inSampleSize = 4;
        for (String path : imagePaths) {
            ImageView imageView = new ImageView(this);
            // Keeps each view's height in proportion to its bitmap under the match-parent width
            // and wrap-content height set below.
            imageView.setAdjustViewBounds(true);
            // decodeFile gives null for a file it cannot decode, which leaves that view blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
            container.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.selected_photos);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_filter_photos;
    }
}
